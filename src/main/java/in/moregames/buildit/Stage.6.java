package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Stage {

	private static int[] $SWITCH_TABLE$in$moregames$buildit$Conn$ConnType;
	/**
	 * The loops in this class declare their own local i, which hides this field, so none of them
	 * read or change it.
	 */
	int i;
	private int mCurrentBeamsWood;
	private int mCurrentBeamsSteel;
	private int mCurrentBeamsRoadway;
	private int mCurrentBeamsRailway;
	private boolean mSound;
	private Array<Conn> mConns;
	private Array<Button> mButtons;
	private Array<Vector2> beamexistingRoad;
	private int mCurrentRopes;
	private Array<Vehicle> mVehicles;
	private float mMusicVolume;
	private int mStageNr;
	private WayType mWayType;

	/**
	 * setWayType picks one of these two values from mStageNr.
	 */
	public enum WayType {ROADWAY,RAILWAY,}	

	/**
	 * Appends the fixed points for the given stage to beamexistingRoad without clearing it first.
	 * Calling it twice for the same stage therefore adds every point again. The list must already
	 * exist, and points are added in the order written.
	 */
	private void getRoadBeamConnection(int stageNum)
	{	
		switch(stageNum)
		{
		// Each point is stored as a Vector2, so the whole-number coordinates become floats, for
		// example (6,6) becomes (6.0f, 6.0f).
		case 1:
			beamexistingRoad.add(new Vector2(6,6));
			beamexistingRoad.add(new Vector2(9,6));
			beamexistingRoad.add(new Vector2(9,6));
			beamexistingRoad.add(new Vector2(12,6));
			break;
		case 2:
			beamexistingRoad.add(new Vector2(4,5));
			beamexistingRoad.add(new Vector2(7,5));
			beamexistingRoad.add(new Vector2(10,5));
			beamexistingRoad.add(new Vector2(13,5));
			beamexistingRoad.add(new Vector2(16,5));
			break;
		case 3:
			break;
		case 4:
			beamexistingRoad.add(new Vector2(4,5));
			beamexistingRoad.add(new Vector2(7,5));
			beamexistingRoad.add(new Vector2(10,5));
			beamexistingRoad.add(new Vector2(13,5));
			beamexistingRoad.add(new Vector2(16,5));
			break;
		case 5:
			beamexistingRoad.add(new Vector2(6,20));
			beamexistingRoad.add(new Vector2(9,20));
			beamexistingRoad.add(new Vector2(12,20));
			beamexistingRoad.add(new Vector2(15,20));
			beamexistingRoad.add(new Vector2(18,20));
			beamexistingRoad.add(new Vector2(21,20));
			beamexistingRoad.add(new Vector2(30,20));
			beamexistingRoad.add(new Vector2(33,20));
			beamexistingRoad.add(new Vector2(36,20));
			beamexistingRoad.add(new Vector2(39,20));
			beamexistingRoad.add(new Vector2(42,20));
			beamexistingRoad.add(new Vector2(45,20));
			break;
		case 6:
			beamexistingRoad.add(new Vector2(3,9));
			beamexistingRoad.add(new Vector2(6,9));
			beamexistingRoad.add(new Vector2(9,10));
			beamexistingRoad.add(new Vector2(12,10));

			beamexistingRoad.add(new Vector2(18,10));
			beamexistingRoad.add(new Vector2(21,10));
			beamexistingRoad.add(new Vector2(24,11));
			beamexistingRoad.add(new Vector2(27,11));
			break;
		case 7:

			beamexistingRoad.add(new Vector2(4,7));

			beamexistingRoad.add(new Vector2(7,8));
			break;
		case 8:
			beamexistingRoad.add(new Vector2(7,10));

			beamexistingRoad.add(new Vector2(10,9));
			beamexistingRoad.add(new Vector2(13,8));

			beamexistingRoad.add(new Vector2(16,8));


			beamexistingRoad.add(new Vector2(19,8));

			beamexistingRoad.add(new Vector2(22,8));


			beamexistingRoad.add(new Vector2(25,8));
			break;
		case 9:
			beamexistingRoad.add(new Vector2(3,7));

			beamexistingRoad.add(new Vector2(6,7));
			beamexistingRoad.add(new Vector2(9,7));
			beamexistingRoad.add(new Vector2(12,7));
			beamexistingRoad.add(new Vector2(15,7));
			beamexistingRoad.add(new Vector2(18,7));
			beamexistingRoad.add(new Vector2(21,7));
			beamexistingRoad.add(new Vector2(3,12));
			beamexistingRoad.add(new Vector2(6,12));
			beamexistingRoad.add(new Vector2(9,12));
			beamexistingRoad.add(new Vector2(12,12));
			beamexistingRoad.add(new Vector2(15,12));
			beamexistingRoad.add(new Vector2(18,12));
			beamexistingRoad.add(new Vector2(21,12));
			break;
		case 10:

			beamexistingRoad.add(new Vector2(4,7));

			beamexistingRoad.add(new Vector2(7,7));

			beamexistingRoad.add(new Vector2(10,7));
			beamexistingRoad.add(new Vector2(13,8));
			beamexistingRoad.add(new Vector2(16,9));
			beamexistingRoad.add(new Vector2(19,10));
			beamexistingRoad.add(new Vector2(22,10));
			beamexistingRoad.add(new Vector2(25,10));
			break;
		case 11:
			beamexistingRoad.add(new Vector2(6,8));
			beamexistingRoad.add(new Vector2(9,8));
			beamexistingRoad.add(new Vector2(12,8));
			break;
		case 12:
			break;
		case 13:

			break;
		case 14:


			break;
		case 15:
			beamexistingRoad.add(new Vector2(21,7));			
			beamexistingRoad.add(new Vector2(18,8));

			beamexistingRoad.add(new Vector2(12,9));
			beamexistingRoad.add(new Vector2(9,10));

			beamexistingRoad.add(new Vector2(6,12));			
			break;
		case 16:
			beamexistingRoad.add(new Vector2(8,9));

			beamexistingRoad.add(new Vector2(11,9));
			beamexistingRoad.add(new Vector2(14,10));

			beamexistingRoad.add(new Vector2(17,10));

			beamexistingRoad.add(new Vector2(20,10));
			beamexistingRoad.add(new Vector2(23,10));
			beamexistingRoad.add(new Vector2(28,10));
			beamexistingRoad.add(new Vector2(31,11));
			beamexistingRoad.add(new Vector2(34,12));
			beamexistingRoad.add(new Vector2(37,13));
			beamexistingRoad.add(new Vector2(40,14));
			beamexistingRoad.add(new Vector2(44,14));
			beamexistingRoad.add(new Vector2(47,13));
			beamexistingRoad.add(new Vector2(50,12));
			beamexistingRoad.add(new Vector2(53,11));
			beamexistingRoad.add(new Vector2(56,10));
			beamexistingRoad.add(new Vector2(59,9));			
			break;
		case 17:

			beamexistingRoad.add(new Vector2(5,10));			
			beamexistingRoad.add(new Vector2(8,10));                  
			beamexistingRoad.add(new Vector2(11,10));
			beamexistingRoad.add(new Vector2(14,11));
			beamexistingRoad.add(new Vector2(17,12));
			beamexistingRoad.add(new Vector2(19,11));
			beamexistingRoad.add(new Vector2(22,10));
			beamexistingRoad.add(new Vector2(24,10));
			beamexistingRoad.add(new Vector2(26,10));
			beamexistingRoad.add(new Vector2(29,10));			
			break;
		case 18:
			beamexistingRoad.add(new Vector2(3,4));

			beamexistingRoad.add(new Vector2(6,4));
			beamexistingRoad.add(new Vector2(9,4));
			beamexistingRoad.add(new Vector2(12,5));

			beamexistingRoad.add(new Vector2(18,4));
			beamexistingRoad.add(new Vector2(21,4));

			beamexistingRoad.add(new Vector2(3,9));
			beamexistingRoad.add(new Vector2(6,9));
			beamexistingRoad.add(new Vector2(12,10));
			beamexistingRoad.add(new Vector2(15,9));
			beamexistingRoad.add(new Vector2(18,9));
			beamexistingRoad.add(new Vector2(21,9));			
			break;
		case 19:

			break;
		case 20:
			beamexistingRoad.add(new Vector2(5,10));            
			beamexistingRoad.add(new Vector2(8,10));  

			beamexistingRoad.add(new Vector2(11,10));
			beamexistingRoad.add(new Vector2(14,10));
			beamexistingRoad.add(new Vector2(16,10));
			beamexistingRoad.add(new Vector2(19,10));
			beamexistingRoad.add(new Vector2(22,11));
			beamexistingRoad.add(new Vector2(25,11));
			beamexistingRoad.add(new Vector2(27,10));
			beamexistingRoad.add(new Vector2(29,10));			
			break;
		case 21:

			break;
		case 22:
			beamexistingRoad.add(new Vector2(3,4));
			beamexistingRoad.add(new Vector2(6,4));
			beamexistingRoad.add(new Vector2(9,4));
			beamexistingRoad.add(new Vector2(12,4));
			beamexistingRoad.add(new Vector2(15,4));
			beamexistingRoad.add(new Vector2(18,4));
			beamexistingRoad.add(new Vector2(21,4));
			beamexistingRoad.add(new Vector2(3,9));
			beamexistingRoad.add(new Vector2(6,9));
			beamexistingRoad.add(new Vector2(9,9));
			beamexistingRoad.add(new Vector2(12,9));
			beamexistingRoad.add(new Vector2(15,9));
			beamexistingRoad.add(new Vector2(18,9));
			beamexistingRoad.add(new Vector2(21,9));
			beamexistingRoad.add(new Vector2(3,14));
			beamexistingRoad.add(new Vector2(6,14));
			beamexistingRoad.add(new Vector2(9,14));
			beamexistingRoad.add(new Vector2(12,14));
			beamexistingRoad.add(new Vector2(15,14));
			beamexistingRoad.add(new Vector2(18,14));
			beamexistingRoad.add(new Vector2(21,14));			
			break;
		case 23:
			beamexistingRoad.add(new Vector2(3,20));

			beamexistingRoad.add(new Vector2(6,19));
			beamexistingRoad.add(new Vector2(9,19));  
			beamexistingRoad.add(new Vector2(12,19));  
			beamexistingRoad.add(new Vector2(15,19));  
			beamexistingRoad.add(new Vector2(18,18));  
			beamexistingRoad.add(new Vector2(24,18));  
			beamexistingRoad.add(new Vector2(27,18));    
			beamexistingRoad.add(new Vector2(30,19));  
			beamexistingRoad.add(new Vector2(33,19));  
			beamexistingRoad.add(new Vector2(36,19));  
			beamexistingRoad.add(new Vector2(39,20));  
			beamexistingRoad.add(new Vector2(42,20));  
			beamexistingRoad.add(new Vector2(45,20));  
			beamexistingRoad.add(new Vector2(48,20));  
			beamexistingRoad.add(new Vector2(51,20));  


			break;
		case 24: 
			beamexistingRoad.add(new Vector2(4,10));
			beamexistingRoad.add(new Vector2(7,11));
			beamexistingRoad.add(new Vector2(10,12));
			beamexistingRoad.add(new Vector2(13,13));
			beamexistingRoad.add(new Vector2(19,12));    
			beamexistingRoad.add(new Vector2(16,12)); 
			beamexistingRoad.add(new Vector2(26,11)); 
			beamexistingRoad.add(new Vector2(23,11)); 
			beamexistingRoad.add(new Vector2(20,11)); 


			break;
		case 25:

			break;
		case 26:

			break;
		case 27:

			beamexistingRoad.add(new Vector2(8,9));
			beamexistingRoad.add(new Vector2(10,9));
			beamexistingRoad.add(new Vector2(13,8));
			beamexistingRoad.add(new Vector2(16,8));
			beamexistingRoad.add(new Vector2(19,7));    
			beamexistingRoad.add(new Vector2(22,7)); 
			beamexistingRoad.add(new Vector2(25,7)); 
			beamexistingRoad.add(new Vector2(28,7)); 
			beamexistingRoad.add(new Vector2(31,6)); 
			beamexistingRoad.add(new Vector2(34,6)); 
			beamexistingRoad.add(new Vector2(40,6)); 
			beamexistingRoad.add(new Vector2(43,6));
			beamexistingRoad.add(new Vector2(46,7));
			beamexistingRoad.add(new Vector2(49,7));
			beamexistingRoad.add(new Vector2(52,8));
			beamexistingRoad.add(new Vector2(55,8));
			beamexistingRoad.add(new Vector2(58,9));

			break;
		case 28:

			beamexistingRoad.add(new Vector2(7,9));
			beamexistingRoad.add(new Vector2(10,9));
			beamexistingRoad.add(new Vector2(13,10));
			beamexistingRoad.add(new Vector2(16,10));
			beamexistingRoad.add(new Vector2(19,11));
			beamexistingRoad.add(new Vector2(22,11));
			beamexistingRoad.add(new Vector2(25,11));    
			beamexistingRoad.add(new Vector2(28,12)); 
			beamexistingRoad.add(new Vector2(31,12)); 
			beamexistingRoad.add(new Vector2(34,13)); 
			beamexistingRoad.add(new Vector2(37,13)); 
			beamexistingRoad.add(new Vector2(40,14)); 
			beamexistingRoad.add(new Vector2(46,14));
			beamexistingRoad.add(new Vector2(49,13));
			beamexistingRoad.add(new Vector2(51,12));
			beamexistingRoad.add(new Vector2(53,11));
			beamexistingRoad.add(new Vector2(56,10));
			beamexistingRoad.add(new Vector2(58,9)); 


			break;
		case 29:

			break;
		case 30:

			break;

		}

	}

	/**
	 * Only runs when mSound is true. With sound off, mMusicVolume is not pushed to any vehicle.
	 */
	private void setVehiclesMusicVolume() {
		if (mSound) {
			for (int i = 0; i < mVehicles.size; i++) {
				Vehicle objVehicle = mVehicles.get(i);
				// Vehicles without music are skipped, so a null mMusic never receives setVolume.
				// Every vehicle that has music gets the same mMusicVolume.
				if (objVehicle.mMusic != null) {
					objVehicle.mMusic.setVolume(mMusicVolume);
				}
			}
		}		
	}

	/**
	 * The stages set to RAILWAY here are 3, 12, 13, 14, 19, 21, 25, 26, 29 and 30. These are
	 * exactly the stages that get no points in getRoadBeamConnection, so a new or renumbered stage
	 * needs matching entries in both switches.
	 */
	private void setWayType() {
		switch (mStageNr) {
		case 1:
			mWayType = WayType.ROADWAY;
			break;
		case 2:
			mWayType = WayType.ROADWAY;
			break;
		case 3:
			mWayType = WayType.RAILWAY;
			break;
		case 4:
			mWayType = WayType.ROADWAY;
			break;
		case 5:
			mWayType = WayType.ROADWAY;
			break;
		case 6:
			mWayType = WayType.ROADWAY;
			break;
		case 7:
			mWayType = WayType.ROADWAY;
			break;
		case 8:
			mWayType = WayType.ROADWAY;
			break;
		case 9:
			mWayType = WayType.ROADWAY;
			break;
		case 10:
			mWayType = WayType.ROADWAY;
			break;
		case 11:
			mWayType = WayType.ROADWAY;
			break;
		case 12:
			mWayType = WayType.RAILWAY;
			break;
		case 13:
			mWayType = WayType.RAILWAY;
			break;
		case 14:
			mWayType = WayType.RAILWAY;
			break;
		case 15:
			mWayType = WayType.ROADWAY;
			break;
		case 16:
			mWayType = WayType.ROADWAY;
			break;
		case 17:
			mWayType = WayType.ROADWAY;
			break;
		case 18:
			mWayType = WayType.ROADWAY;
			break;
		case 19:
			mWayType = WayType.RAILWAY;
			break;
		case 20:
			mWayType = WayType.ROADWAY;
			break;
		case 21:
			mWayType = WayType.RAILWAY;
			break;
		case 22:
			mWayType = WayType.ROADWAY;
			break;
		case 23:
			mWayType = WayType.ROADWAY;
			break;
		case 24:
			mWayType = WayType.ROADWAY;
			break;
		case 25:
			mWayType = WayType.RAILWAY;
			break;
		case 26:
			mWayType = WayType.RAILWAY;
			break;
		case 27:
			mWayType = WayType.ROADWAY;
			break;
		case 28:
			mWayType = WayType.ROADWAY;
			break;
		case 29:
			mWayType = WayType.RAILWAY;
			break;
		case 30:
			mWayType = WayType.RAILWAY;
			break;
		}		
	}

	/**
	 * Clears mPressed on every button, including any that should stay pressed. With no buttons the
	 * loop does nothing.
	 */
	private void unPressButtons() {
		for (int i = 0; i < mButtons.size; i++) {
			mButtons.get(i).mPressed = false;
		}
	}

	/**
	 * Deletes the connection with the largest mN. When several share that value, the strict
	 * comparison keeps the lowest index. For example, mN values 3, 7, 7 delete index 1.
	 */
	private void undo() {
		// Starting the maximum at 0 means a connection with mN of 0 or less is never chosen. If no
		// connection has a positive mN, deleteConnId stays -1 and nothing is deleted.
		int currentMaxN = 0;
		int deleteConnId = -1;
		for (int i = 0; i < mConns.size; i++) {
			if (mConns.get(i).mN > currentMaxN) {
				currentMaxN = mConns.get(i).mN;
				deleteConnId = i;
			}
		}
		if (deleteConnId >= 0) {
			deleteDrawingObject(deleteConnId);
		}

	}

	/**
	 * Recounts the per-type totals from mConns on every call. Calling it again without changes
	 * gives the same numbers.
	 */
	private void updateButtonsQuantities() {
		// All five counters are zeroed before the loop. Without this, each call would add to the
		// previous totals.
		mCurrentBeamsWood = 0;
		mCurrentBeamsSteel = 0;
		mCurrentRopes = 0;
		mCurrentBeamsRoadway = 0;
		mCurrentBeamsRailway = 0;
		for (int i = 0; i < mConns.size; i++) {
			// Connections flagged mIsAlreadyExist are left out, so only the others add to the
			// totals.
			if (mConns.get(i).mIsAlreadyExist == false) {
				// maps the connection type's ordinal to the counter it adds to
				switch ($SWITCH_TABLE$in$moregames$buildit$Conn$ConnType()[mConns.get(i).mType.ordinal()]) {
				// The case labels are values taken from the lookup table, not raw ordinals. A type
				// whose table entry is anything other than 1 to 5 reaches default and is not
				// counted.
				case 1:
					mCurrentBeamsWood++;
					break;
				case 2:
					mCurrentBeamsSteel++;
					break;
				case 3:
					mCurrentBeamsRailway++;
					break;
				case 4:
					mCurrentBeamsRoadway++;
					break;
				case 5:
					mCurrentRopes++;
					break;
				default:
					break;
				}
			}
		}

	}

}
