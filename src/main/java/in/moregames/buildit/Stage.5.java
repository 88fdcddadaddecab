package in.moregames.buildit;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Per-level stage data. The only state shown is the beam point list below, which
 * getWoodBeamConnection fills according to the level number.
 */
public class Stage {
	
	/**
	 * Must be assigned before getWoodBeamConnection runs, because every handled case calls add on
	 * it directly. Entries are whole-number coordinates stored as floats.
	 */
	private Array<Vector2> beamexistingWood;

	// Adds the wood beam connection layout of the given level number to beamexistingWood.
	// A (0,0) entry separates one beam chain from the next.
	private void getWoodBeamConnection(int levelNo) {
		// The method only appends and never clears the list. Calling it twice, for the same level
		// or a different one, leaves both layouts joined end to end. Level numbers without a case
		// (4 to 7, 9, 13, 21, 23, 26, 28, zero, negatives, anything above 30) match nothing and
		// leave the list unchanged. Each call allocates a new Vector2 for every entry.
		switch (levelNo) {
		// This level has no (0,0) entry, so by the separator rule all of its points form one
		// chain. The same holds for levels 2, 3, 8, 10, 11, 15 and 24.
		case 1:
			beamexistingWood.add(new Vector2(6,6));
				beamexistingWood.add(new Vector2(9,9));
				beamexistingWood.add(new Vector2(9,9));
				beamexistingWood.add(new Vector2(9,6));
			break;
		case 2:
			// Blank lines between groups are only for reading and split nothing; only a (0,0)
			// entry does. These twelve points (5 + 4 + 3) are therefore one chain. It revisits
			// (7,5), (7,7), (10,7) and (13,7).
			beamexistingWood.add(new Vector2(4,5));
			beamexistingWood.add(new Vector2(7,7));
			beamexistingWood.add(new Vector2(10,7));
			beamexistingWood.add(new Vector2(13,7));
			beamexistingWood.add(new Vector2(16,5));
			
			beamexistingWood.add(new Vector2(7,5));
			beamexistingWood.add(new Vector2(7,7));
			beamexistingWood.add(new Vector2(10,5));
			beamexistingWood.add(new Vector2(10,7));
			
			beamexistingWood.add(new Vector2(7,5));
			beamexistingWood.add(new Vector2(13,5));
			beamexistingWood.add(new Vector2(13,7));
			
		break;
		case 3:
			beamexistingWood.add(new Vector2(3,10));
			beamexistingWood.add(new Vector2(6,10));
			beamexistingWood.add(new Vector2(9,10));
			beamexistingWood.add(new Vector2(12,10));
			beamexistingWood.add(new Vector2(15,10));
			beamexistingWood.add(new Vector2(18,10));
			beamexistingWood.add(new Vector2(21,10));
			
			
			beamexistingWood.add(new Vector2(3,10));
			beamexistingWood.add(new Vector2(6,12));
			beamexistingWood.add(new Vector2(9,12));
			beamexistingWood.add(new Vector2(12,12));
			beamexistingWood.add(new Vector2(15,12));
			beamexistingWood.add(new Vector2(18,12));
			beamexistingWood.add(new Vector2(21,10));
			
			
			beamexistingWood.add(new Vector2(6,10));
			beamexistingWood.add(new Vector2(9,12));
			beamexistingWood.add(new Vector2(12,10));
			beamexistingWood.add(new Vector2(15,12));
			beamexistingWood.add(new Vector2(18,10));
			beamexistingWood.add(new Vector2(18,7));
			
			
			beamexistingWood.add(new Vector2(6,12));
			beamexistingWood.add(new Vector2(9,10));
			beamexistingWood.add(new Vector2(12,12));
			beamexistingWood.add(new Vector2(15,10));
			beamexistingWood.add(new Vector2(18,12));
			
			
			beamexistingWood.add(new Vector2(6,10));
			beamexistingWood.add(new Vector2(6,7));
			
			
			beamexistingWood.add(new Vector2(15,10));
			beamexistingWood.add(new Vector2(15,7));
			
			
			beamexistingWood.add(new Vector2(9,10));
			beamexistingWood.add(new Vector2(9,7));
			
		break;
		case 8:
			beamexistingWood.add(new Vector2(7,8));
			beamexistingWood.add(new Vector2(10,8));
			beamexistingWood.add(new Vector2(13,8));
		break;
		case 10:
			// Six points from x = 10 to x = 25 in steps of 3, all at y = 7.
			beamexistingWood.add(new Vector2(10,7));
			beamexistingWood.add(new Vector2(13,7));
			beamexistingWood.add(new Vector2(16,7));
			beamexistingWood.add(new Vector2(19,7));
			beamexistingWood.add(new Vector2(22,7));
			beamexistingWood.add(new Vector2(25,7));
		break;
		case 11:
			beamexistingWood.add(new Vector2(6,8));
			beamexistingWood.add(new Vector2(8,6));
			beamexistingWood.add(new Vector2(9,8));
			beamexistingWood.add(new Vector2(8,3));
			beamexistingWood.add(new Vector2(8,6));
		break;
		case 12:
			// Two separators split this level into groups of 3, 2 and 3 points. The list ends on a
			// real point, not on (0,0).
			beamexistingWood.add(new Vector2(2,13));
			beamexistingWood.add(new Vector2(2,10));
			beamexistingWood.add(new Vector2(2,7));
			
			// Because (0,0) marks a break, no chain can use the origin as a real point. Every real
			// point in this method keeps x and y at 2 or more.
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(8,16));
			beamexistingWood.add(new Vector2(8,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(31,14));
			beamexistingWood.add(new Vector2(31,11));
			beamexistingWood.add(new Vector2(31,8));
			
		break;
		case 14:
			// Separators give three groups here, of 2, 12 and 2 points.
			beamexistingWood.add(new Vector2(2,10));
			beamexistingWood.add(new Vector2(2,7));
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(5,10));
			beamexistingWood.add(new Vector2(8,8));
			beamexistingWood.add(new Vector2(10,7));
			beamexistingWood.add(new Vector2(11,10));
			beamexistingWood.add(new Vector2(13,8));
			beamexistingWood.add(new Vector2(15,6));
			beamexistingWood.add(new Vector2(18,8));
			beamexistingWood.add(new Vector2(20,10));
			beamexistingWood.add(new Vector2(21,7));
			beamexistingWood.add(new Vector2(24,7));
			beamexistingWood.add(new Vector2(27,7));
			beamexistingWood.add(new Vector2(28,10));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(31,10));
			beamexistingWood.add(new Vector2(31,7));
		break;
		case 15:
			beamexistingWood.add(new Vector2(18,8));
			beamexistingWood.add(new Vector2(15,9));
			beamexistingWood.add(new Vector2(12,9));
			beamexistingWood.add(new Vector2(3,12));
			beamexistingWood.add(new Vector2(6,12));
		break;
		case 16:
			// This level's list ends with a (0,0) entry, as do levels 22, 25, 29 and 30. Levels
			// 12, 14, 17, 18, 19, 20 and 27 end on a real point instead.
			beamexistingWood.add(new Vector2(8,9));
			beamexistingWood.add(new Vector2(10,12));
			beamexistingWood.add(new Vector2(12,12));
			beamexistingWood.add(new Vector2(14,12));
			beamexistingWood.add(new Vector2(14,10));
			beamexistingWood.add(new Vector2(17,8));
			beamexistingWood.add(new Vector2(20,8));
			beamexistingWood.add(new Vector2(23,10));
			
			beamexistingWood.add(new Vector2(0,0));
			
			// (12,12) also appears in the first group. Most levels repeat coordinates across
			// groups, so an edit to one copy usually has to be made to every copy.
			beamexistingWood.add(new Vector2(12,12));
			beamexistingWood.add(new Vector2(11,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(17,10));
			beamexistingWood.add(new Vector2(17,8));
			beamexistingWood.add(new Vector2(20,10));
			beamexistingWood.add(new Vector2(20,8));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(28,10));
			beamexistingWood.add(new Vector2(31,9));
			beamexistingWood.add(new Vector2(34,10));
			beamexistingWood.add(new Vector2(37,11));
			beamexistingWood.add(new Vector2(40,14));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(31,11));
			beamexistingWood.add(new Vector2(31,9));
			beamexistingWood.add(new Vector2(34,12));
			beamexistingWood.add(new Vector2(37,11));
			beamexistingWood.add(new Vector2(37,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(44,14));
			beamexistingWood.add(new Vector2(47,11));
			beamexistingWood.add(new Vector2(50,10));
			beamexistingWood.add(new Vector2(53,9));
			beamexistingWood.add(new Vector2(56,8));
			beamexistingWood.add(new Vector2(59,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(47,13));
			beamexistingWood.add(new Vector2(47,11));
			beamexistingWood.add(new Vector2(50,12));
			beamexistingWood.add(new Vector2(53,9));
			beamexistingWood.add(new Vector2(56,10));
			beamexistingWood.add(new Vector2(56,8));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(53,11));
			beamexistingWood.add(new Vector2(53,9));
			
			beamexistingWood.add(new Vector2(0,0));
		break;
		case 17:
			beamexistingWood.add(new Vector2(5,10));
			beamexistingWood.add(new Vector2(5,7));
			beamexistingWood.add(new Vector2(8,10));
			beamexistingWood.add(new Vector2(11,13));
			beamexistingWood.add(new Vector2(14,14));
			beamexistingWood.add(new Vector2(17,12));
			beamexistingWood.add(new Vector2(19,11));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(14,11));
			beamexistingWood.add(new Vector2(17,9));
			beamexistingWood.add(new Vector2(20,9));
			beamexistingWood.add(new Vector2(22,10));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(17,12));
			beamexistingWood.add(new Vector2(20,13));
			beamexistingWood.add(new Vector2(22,12));
			beamexistingWood.add(new Vector2(25,11));
			beamexistingWood.add(new Vector2(26,10));
			beamexistingWood.add(new Vector2(29,7));
			beamexistingWood.add(new Vector2(29,10));
			
			// No separator comes before these two points, so (17,12) and (19,11) extend the third
			// group rather than starting a new one.
			beamexistingWood.add(new Vector2(17,12));
			beamexistingWood.add(new Vector2(19,11));
			
		break;
		case 18:
			beamexistingWood.add(new Vector2(3,9));
			beamexistingWood.add(new Vector2(3,12));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(3,4));
			beamexistingWood.add(new Vector2(5,7));
			beamexistingWood.add(new Vector2(6,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(6,4));
			beamexistingWood.add(new Vector2(9,7));
			beamexistingWood.add(new Vector2(12,10));
			
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(12,5));
			beamexistingWood.add(new Vector2(15,7));
			beamexistingWood.add(new Vector2(18,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(21,9));
			beamexistingWood.add(new Vector2(21,12));
			
		break;
		case 19:
			beamexistingWood.add(new Vector2(3,26));
			beamexistingWood.add(new Vector2(3,23));
			beamexistingWood.add(new Vector2(3,20));
		
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(23,21));
			beamexistingWood.add(new Vector2(24,17));
			beamexistingWood.add(new Vector2(27,17));
		
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(34,16));
			beamexistingWood.add(new Vector2(37,17));
		
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(51,25));
			beamexistingWood.add(new Vector2(51,22));
		break;
		case 20:
			// The first group climbs x = 5 from y = 7 to 13. It then runs along y = 13 from x = 5
			// to 29 in steps of 3 and drops to (29,10), 12 points in all.
			beamexistingWood.add(new Vector2(5,7));
			beamexistingWood.add(new Vector2(5,10));
			beamexistingWood.add(new Vector2(5,13));
			beamexistingWood.add(new Vector2(8,13));
			beamexistingWood.add(new Vector2(11,13));
			beamexistingWood.add(new Vector2(14,13));
			beamexistingWood.add(new Vector2(17,13));
			beamexistingWood.add(new Vector2(20,13));
			beamexistingWood.add(new Vector2(23,13));
			beamexistingWood.add(new Vector2(26,13));
			beamexistingWood.add(new Vector2(29,13));
			
			beamexistingWood.add(new Vector2(29,10));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(16,10));
			beamexistingWood.add(new Vector2(17,13));
			beamexistingWood.add(new Vector2(19,10));
			
			// No separator comes before these, so (27,10) and (25,11) continue the second group of
			// (16,10), (17,13), (19,10).
			beamexistingWood.add(new Vector2(27,10));
			beamexistingWood.add(new Vector2(25,11));
		break;
		case 22:
			beamexistingWood.add(new Vector2(3,14));
			beamexistingWood.add(new Vector2(6,12));
			beamexistingWood.add(new Vector2(9,14));
			beamexistingWood.add(new Vector2(12,12));
			beamexistingWood.add(new Vector2(15,14));
			beamexistingWood.add(new Vector2(18,12));
			beamexistingWood.add(new Vector2(21,14));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(12,14));
			beamexistingWood.add(new Vector2(12,12));
			
			beamexistingWood.add(new Vector2(0,0));
			
			
			beamexistingWood.add(new Vector2(3,9));
			beamexistingWood.add(new Vector2(6,7));
			beamexistingWood.add(new Vector2(9,7));
			beamexistingWood.add(new Vector2(12,7));
			beamexistingWood.add(new Vector2(15,7));
			beamexistingWood.add(new Vector2(18,7));
			beamexistingWood.add(new Vector2(21,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(6,7));
			beamexistingWood.add(new Vector2(9,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(12,9));
			beamexistingWood.add(new Vector2(12,7));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(15,9));
			beamexistingWood.add(new Vector2(18,7));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(7,4));
			beamexistingWood.add(new Vector2(12,2));
			beamexistingWood.add(new Vector2(15,4));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(9,2));
			beamexistingWood.add(new Vector2(12,2));
			beamexistingWood.add(new Vector2(12,4));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(12,2));
			beamexistingWood.add(new Vector2(15,2));
			
			beamexistingWood.add(new Vector2(0,0));
			
			
		break;
		case 24:
			beamexistingWood.add(new Vector2(28,10));
			beamexistingWood.add(new Vector2(26,11));
			beamexistingWood.add(new Vector2(13,13));
			beamexistingWood.add(new Vector2(16,14));
			beamexistingWood.add(new Vector2(16,12));
			beamexistingWood.add(new Vector2(20,11));
			beamexistingWood.add(new Vector2(19,12));
		break;
		case 25:
			beamexistingWood.add(new Vector2(3,13));
			beamexistingWood.add(new Vector2(3,10));
			beamexistingWood.add(new Vector2(3,7));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(3,10));
			beamexistingWood.add(new Vector2(6,11));
			beamexistingWood.add(new Vector2(9,13));
			beamexistingWood.add(new Vector2(12,15));
			beamexistingWood.add(new Vector2(15,16));
			beamexistingWood.add(new Vector2(18,16));
			beamexistingWood.add(new Vector2(21,15));
			beamexistingWood.add(new Vector2(24,13));
			beamexistingWood.add(new Vector2(27,11));
			beamexistingWood.add(new Vector2(30,10));
		
			
			beamexistingWood.add(new Vector2(27,13));
			beamexistingWood.add(new Vector2(24,11));
			beamexistingWood.add(new Vector2(24,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(24,11));
			beamexistingWood.add(new Vector2(21,13));
			
			
			beamexistingWood.add(new Vector2(0,0));
			
			
			beamexistingWood.add(new Vector2(3,10));
			beamexistingWood.add(new Vector2(6,13));
			beamexistingWood.add(new Vector2(9,11));
			beamexistingWood.add(new Vector2(9,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(9,11));
			beamexistingWood.add(new Vector2(12,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(6,11));
			beamexistingWood.add(new Vector2(6,9));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(12,15));
			beamexistingWood.add(new Vector2(12,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(15,16));
			beamexistingWood.add(new Vector2(15,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(18,16));
			beamexistingWood.add(new Vector2(18,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(21,15));
			beamexistingWood.add(new Vector2(21,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(27,11));
			beamexistingWood.add(new Vector2(27,9));
			
			beamexistingWood.add(new Vector2(0,0));
		break;
		case 27:
			beamexistingWood.add(new Vector2(8,9));
			beamexistingWood.add(new Vector2(8,6));
			beamexistingWood.add(new Vector2(11,6));
			beamexistingWood.add(new Vector2(13,8));
			beamexistingWood.add(new Vector2(16,10));
			beamexistingWood.add(new Vector2(19,11));
			beamexistingWood.add(new Vector2(22,11));
			beamexistingWood.add(new Vector2(25,10));
			beamexistingWood.add(new Vector2(28,7));
			beamexistingWood.add(new Vector2(31,4));
			beamexistingWood.add(new Vector2(34,3));
		
			// Still the first group: no (0,0) comes between (34,3) and (34,6).
			beamexistingWood.add(new Vector2(34,6));
			beamexistingWood.add(new Vector2(31,4));
			beamexistingWood.add(new Vector2(31,6));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(16,10));
			beamexistingWood.add(new Vector2(16,8));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(40,6));
			beamexistingWood.add(new Vector2(40,3));
			beamexistingWood.add(new Vector2(43,6));
			beamexistingWood.add(new Vector2(46,9));
			beamexistingWood.add(new Vector2(49,10));
			beamexistingWood.add(new Vector2(52,10));
		
		
			beamexistingWood.add(new Vector2(52,8));
			beamexistingWood.add(new Vector2(55,6));
			beamexistingWood.add(new Vector2(58,9));
			beamexistingWood.add(new Vector2(58,6));
			
			beamexistingWood.add(new Vector2(55,6));
			beamexistingWood.add(new Vector2(55,8));
			beamexistingWood.add(new Vector2(58,6));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(55,8));
			beamexistingWood.add(new Vector2(52,10));
		
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(46,7));
			beamexistingWood.add(new Vector2(46,9));
		break;
		case 29:
			beamexistingWood.add(new Vector2(27,16));
			beamexistingWood.add(new Vector2(27,19));
			beamexistingWood.add(new Vector2(29,21));
			
			beamexistingWood.add(new Vector2(30,18));
			beamexistingWood.add(new Vector2(32,20));
			
			beamexistingWood.add(new Vector2(33,17));
			beamexistingWood.add(new Vector2(35,19));
			
			beamexistingWood.add(new Vector2(36,16));
			beamexistingWood.add(new Vector2(38,18));
			
			beamexistingWood.add(new Vector2(39,15));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(42,14));
			beamexistingWood.add(new Vector2(44,16));
			beamexistingWood.add(new Vector2(45,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(48,12));
			beamexistingWood.add(new Vector2(50,14));
			beamexistingWood.add(new Vector2(51,11));
			beamexistingWood.add(new Vector2(53,13));
			beamexistingWood.add(new Vector2(54,10));
			beamexistingWood.add(new Vector2(56,11));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(54,10));
			beamexistingWood.add(new Vector2(54,9));
			beamexistingWood.add(new Vector2(57,6));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(29,21));
			beamexistingWood.add(new Vector2(32,20));
			beamexistingWood.add(new Vector2(35,19));
			beamexistingWood.add(new Vector2(38,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(44,16));
			beamexistingWood.add(new Vector2(47,15));
			beamexistingWood.add(new Vector2(50,14));
			beamexistingWood.add(new Vector2(53,13));
			beamexistingWood.add(new Vector2(56,11));
			beamexistingWood.add(new Vector2(59,11));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(29,21));
			beamexistingWood.add(new Vector2(31,23));
			
			beamexistingWood.add(new Vector2(32,20));
			beamexistingWood.add(new Vector2(34,22));
			
			beamexistingWood.add(new Vector2(35,19));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(37,21));
			beamexistingWood.add(new Vector2(38,18));
			beamexistingWood.add(new Vector2(40,20));
			beamexistingWood.add(new Vector2(41,17));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(43,19));
			beamexistingWood.add(new Vector2(44,16));
			beamexistingWood.add(new Vector2(46,18));
			beamexistingWood.add(new Vector2(47,15));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(49,17));
			beamexistingWood.add(new Vector2(50,14));
			beamexistingWood.add(new Vector2(52,16));
			beamexistingWood.add(new Vector2(53,13));
			
			beamexistingWood.add(new Vector2(55,15));
			
			beamexistingWood.add(new Vector2(0,0));
			
			// Ten points along one slope: x rises by 3 and y falls by 1 each step, from (31,23) to
			// (58,14).
			beamexistingWood.add(new Vector2(31,23));
			beamexistingWood.add(new Vector2(34,22));
			beamexistingWood.add(new Vector2(37,21));
			beamexistingWood.add(new Vector2(40,20));
			beamexistingWood.add(new Vector2(43,19));
			beamexistingWood.add(new Vector2(46,18));
			beamexistingWood.add(new Vector2(49,17));
			beamexistingWood.add(new Vector2(52,16));
			beamexistingWood.add(new Vector2(55,15));
			beamexistingWood.add(new Vector2(58,14));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(34,22));
			beamexistingWood.add(new Vector2(36,24));
			
			beamexistingWood.add(new Vector2(37,21));
			// This separator sits directly after (37,21) with no blank line, but it still closes
			// the group of (34,22), (36,24), (37,21).
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(39,23));
			beamexistingWood.add(new Vector2(40,20));
			beamexistingWood.add(new Vector2(42,22));
			beamexistingWood.add(new Vector2(43,19));
			beamexistingWood.add(new Vector2(45,21));
			beamexistingWood.add(new Vector2(46,18));
		
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(48,20));
			beamexistingWood.add(new Vector2(49,17));
			beamexistingWood.add(new Vector2(51,19));
			beamexistingWood.add(new Vector2(52,16));
			
			beamexistingWood.add(new Vector2(54,18));
			beamexistingWood.add(new Vector2(55,15));
			
			beamexistingWood.add(new Vector2(0,0));
		break;
		case 30:
			// The first group is a closed loop of 35 points. It zigzags between y = 20 and y = 18
			// from (3,20) to (51,20). It then returns along y = 18 from x = 50 down to x = 4 and
			// ends on the starting point (3,20).
			beamexistingWood.add(new Vector2(3,20));
			beamexistingWood.add(new Vector2(6,18));
			beamexistingWood.add(new Vector2(9,20));
			beamexistingWood.add(new Vector2(12,18));
			beamexistingWood.add(new Vector2(15,20));
			beamexistingWood.add(new Vector2(18,18));
			beamexistingWood.add(new Vector2(21,20));
			beamexistingWood.add(new Vector2(24,18));
			beamexistingWood.add(new Vector2(27,20));
			beamexistingWood.add(new Vector2(30,18));
			beamexistingWood.add(new Vector2(33,20));
			beamexistingWood.add(new Vector2(36,18));
			beamexistingWood.add(new Vector2(39,20));
			beamexistingWood.add(new Vector2(42,18));
			beamexistingWood.add(new Vector2(45,20));
			beamexistingWood.add(new Vector2(48,18));
			beamexistingWood.add(new Vector2(51,20));
			beamexistingWood.add(new Vector2(50,18));
			beamexistingWood.add(new Vector2(48,18));
			beamexistingWood.add(new Vector2(45,18));
			beamexistingWood.add(new Vector2(42,18));
			beamexistingWood.add(new Vector2(39,18));
			beamexistingWood.add(new Vector2(36,18));
			beamexistingWood.add(new Vector2(33,18));
			beamexistingWood.add(new Vector2(30,18));
			beamexistingWood.add(new Vector2(27,18));
			beamexistingWood.add(new Vector2(24,18));
			beamexistingWood.add(new Vector2(21,18));
			beamexistingWood.add(new Vector2(18,18));
			beamexistingWood.add(new Vector2(15,18));
			beamexistingWood.add(new Vector2(12,18));
			beamexistingWood.add(new Vector2(9,18));
			beamexistingWood.add(new Vector2(6,18));
			beamexistingWood.add(new Vector2(4,18));
			beamexistingWood.add(new Vector2(3,20));
			
			beamexistingWood.add(new Vector2(0,0));
			
			// The opposite zigzag phase to the first group: where that group has y = 20 this one
			// has y = 18, and the reverse. For example, x = 6 is at 18 there and at 20 here. It
			// ends on (50,18), which the first group also visits.
			beamexistingWood.add(new Vector2(4,18));
			beamexistingWood.add(new Vector2(6,20));
			beamexistingWood.add(new Vector2(9,18));
			beamexistingWood.add(new Vector2(12,20));
			beamexistingWood.add(new Vector2(15,18));
			beamexistingWood.add(new Vector2(18,20));
			beamexistingWood.add(new Vector2(21,18));
			beamexistingWood.add(new Vector2(24,20));
			beamexistingWood.add(new Vector2(27,18));
			beamexistingWood.add(new Vector2(30,20));
			beamexistingWood.add(new Vector2(33,18));
			beamexistingWood.add(new Vector2(36,20));
			beamexistingWood.add(new Vector2(39,18));
			beamexistingWood.add(new Vector2(42,20));
			beamexistingWood.add(new Vector2(45,18));
			beamexistingWood.add(new Vector2(48,20));
			beamexistingWood.add(new Vector2(50,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(12,18));
			beamexistingWood.add(new Vector2(15,16));
			beamexistingWood.add(new Vector2(18,14));
			beamexistingWood.add(new Vector2(21,16));
			beamexistingWood.add(new Vector2(24,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			// Still one group: (15,18), (15,16) and then (18,16), (21,16), (21,18), with no
			// separator between the blank-line blocks.
			beamexistingWood.add(new Vector2(15,18));
			beamexistingWood.add(new Vector2(15,16));
			
			beamexistingWood.add(new Vector2(18,16));
			beamexistingWood.add(new Vector2(21,16));
			beamexistingWood.add(new Vector2(21,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(15,18));
			beamexistingWood.add(new Vector2(18,16));
			beamexistingWood.add(new Vector2(21,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(18,18));
			beamexistingWood.add(new Vector2(18,16));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(30,18));
			beamexistingWood.add(new Vector2(33,16));
			beamexistingWood.add(new Vector2(36,14));
			beamexistingWood.add(new Vector2(39,16));
			beamexistingWood.add(new Vector2(42,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(33,18));
			beamexistingWood.add(new Vector2(33,16));
			
			beamexistingWood.add(new Vector2(36,16));
			beamexistingWood.add(new Vector2(39,16));
			beamexistingWood.add(new Vector2(39,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(33,18));
			beamexistingWood.add(new Vector2(36,16));
			beamexistingWood.add(new Vector2(39,18));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(36,18));
			beamexistingWood.add(new Vector2(36,16));
			
			beamexistingWood.add(new Vector2(0,0));
		break;
		}
	}
	
}
