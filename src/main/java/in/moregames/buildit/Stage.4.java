package in.moregames.buildit;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the rail beam connection points for a stage, kept in a libGDX Array in the order they were
 * added.
 */
public class Stage {
	/**
	 * Must be non-null before getRailBeamConnection runs, since every case calls add on it without
	 * a check.
	 */
	private Array<Vector2> beamexistingRail;

	// Adds the rail beam connection points for the given level number to the existing rail list.
	private void getRailBeamConnection(int levelNo) {
		// This only appends and never clears, so calling it twice for the same level adds every
		// point again. Each call builds fresh Vector2 objects, so changing one level's points
		// leaves the other levels' lists alone. Within each level, points are added in rising x
		// order, mostly 3 units apart.
		switch (levelNo) {
		// Levels 3 and 13 add the same seven points, from (3, 7) to (21, 7). A change to one
		// level's list is not carried over to the other.
		case 3:
			beamexistingRail.add((new Vector2(3f, 7f)));
			beamexistingRail.add((new Vector2(6f, 7f)));
			beamexistingRail.add((new Vector2(9f, 7f)));
			beamexistingRail.add((new Vector2(12f, 7f)));
			beamexistingRail.add((new Vector2(15f, 7f)));
			beamexistingRail.add((new Vector2(18f, 7f)));
			beamexistingRail.add((new Vector2(21f, 7f)));

			break;

		case 12:
			beamexistingRail.add((new Vector2(2f, 13f)));
			beamexistingRail.add((new Vector2(5f, 13f)));
			beamexistingRail.add((new Vector2(8f, 13f)));
			beamexistingRail.add((new Vector2(11f, 14f)));
			beamexistingRail.add((new Vector2(14f, 15f)));
			beamexistingRail.add((new Vector2(17f, 15f)));
			beamexistingRail.add((new Vector2(20f, 15f)));
			beamexistingRail.add((new Vector2(23f, 15f)));
			beamexistingRail.add((new Vector2(25f, 14f)));
			beamexistingRail.add((new Vector2(28f, 14f)));
			beamexistingRail.add((new Vector2(31f, 14f)));
			break;

		case 13:
			beamexistingRail.add((new Vector2(3f, 7f)));
			beamexistingRail.add((new Vector2(6f, 7f)));
			beamexistingRail.add((new Vector2(9f, 7f)));
			beamexistingRail.add((new Vector2(12f, 7f)));
			beamexistingRail.add((new Vector2(15f, 7f)));
			beamexistingRail.add((new Vector2(18f, 7f)));
			beamexistingRail.add((new Vector2(21f, 7f)));

			break;
		case 14:
			beamexistingRail.add((new Vector2(2f, 10f)));
			beamexistingRail.add((new Vector2(5f, 10f)));
			beamexistingRail.add((new Vector2(8f, 10f)));
			beamexistingRail.add((new Vector2(11f, 10f)));
			beamexistingRail.add((new Vector2(14f, 10f)));
			beamexistingRail.add((new Vector2(17f, 10f)));
			beamexistingRail.add((new Vector2(20f, 10f)));
			beamexistingRail.add((new Vector2(23f, 10f)));
			beamexistingRail.add((new Vector2(25f, 10f)));
			beamexistingRail.add((new Vector2(28f, 10f)));
			beamexistingRail.add((new Vector2(31f, 10f)));
			break;
		// The y value climbs from 20 to 25, drops to 13 at x = 34, then climbs again to 19. The
		// rail is not level across this stage.
		case 19:
			beamexistingRail.add((new Vector2(3f, 20f)));
			beamexistingRail.add((new Vector2(6f, 21f)));
			beamexistingRail.add((new Vector2(8f, 22f)));
			beamexistingRail.add((new Vector2(10f, 23f)));
			beamexistingRail.add((new Vector2(13f, 24f)));
			beamexistingRail.add((new Vector2(16f, 25f)));
			beamexistingRail.add((new Vector2(19f, 25f)));
			beamexistingRail.add((new Vector2(21f, 23f)));
			beamexistingRail.add((new Vector2(23f, 21f)));
			beamexistingRail.add((new Vector2(25f, 19f)));
			beamexistingRail.add((new Vector2(27f, 17f)));
			beamexistingRail.add((new Vector2(29f, 15f)));
			beamexistingRail.add((new Vector2(31f, 14f)));
			beamexistingRail.add((new Vector2(34f, 13f)));
			beamexistingRail.add((new Vector2(37f, 14f)));
			beamexistingRail.add((new Vector2(39f, 15f)));
			beamexistingRail.add((new Vector2(42f, 16f)));
			beamexistingRail.add((new Vector2(44f, 17f)));
			beamexistingRail.add((new Vector2(47f, 18f)));
			beamexistingRail.add((new Vector2(49f, 19f)));
			beamexistingRail.add((new Vector2(51f, 19f)));
			break;
		case 21:
			beamexistingRail.add((new Vector2(20f, 13f)));
			beamexistingRail.add((new Vector2(23f, 13f)));
			beamexistingRail.add((new Vector2(26f, 14f)));
			beamexistingRail.add((new Vector2(29f, 15f)));
			beamexistingRail.add((new Vector2(32f, 16f)));
			beamexistingRail.add((new Vector2(35f, 17f)));
			beamexistingRail.add((new Vector2(38f, 18f)));
			beamexistingRail.add((new Vector2(41f, 18f)));
			beamexistingRail.add((new Vector2(44f, 18f)));

			break;
		case 25:
			beamexistingRail.add((new Vector2(3f, 13f)));
			beamexistingRail.add((new Vector2(6f, 13f)));
			beamexistingRail.add((new Vector2(9f, 13f)));
			beamexistingRail.add((new Vector2(12f, 13f)));
			beamexistingRail.add((new Vector2(15f, 13f)));
			beamexistingRail.add((new Vector2(18f, 13f)));
			beamexistingRail.add((new Vector2(21f, 13f)));
			beamexistingRail.add((new Vector2(24f, 13f)));
			beamexistingRail.add((new Vector2(27f, 13f)));
			beamexistingRail.add((new Vector2(30f, 13f)));
			break;
		case 26:
			beamexistingRail.add((new Vector2(10f, 11f)));
			beamexistingRail.add((new Vector2(13f, 12f)));
			beamexistingRail.add((new Vector2(16f, 13f)));
			beamexistingRail.add((new Vector2(19f, 14f)));

			beamexistingRail.add((new Vector2(25f, 16f)));
			beamexistingRail.add((new Vector2(28f, 16f)));
			beamexistingRail.add((new Vector2(31f, 17f)));
			beamexistingRail.add((new Vector2(33f, 17f)));
			beamexistingRail.add((new Vector2(35f, 17f)));
			beamexistingRail.add((new Vector2(38f, 18f)));
			beamexistingRail.add((new Vector2(41f, 18f)));
			beamexistingRail.add((new Vector2(44f, 18f)));

			break;
		// Here y falls by 1 for every 3 units of x, from (27, 19) down to (57, 9).
		case 29:
			beamexistingRail.add((new Vector2(27f, 19f)));
			beamexistingRail.add((new Vector2(30f, 18f)));
			beamexistingRail.add((new Vector2(33f, 17f)));
			beamexistingRail.add((new Vector2(36f, 16f)));
			beamexistingRail.add((new Vector2(39f, 15f)));
			beamexistingRail.add((new Vector2(42f, 14f)));
			beamexistingRail.add((new Vector2(45f, 13f)));
			beamexistingRail.add((new Vector2(48f, 12f)));
			beamexistingRail.add((new Vector2(51f, 11f)));
			beamexistingRail.add((new Vector2(54f, 10f)));
			beamexistingRail.add((new Vector2(57f, 9f)));

			break;
		// This is the longest flat run: 17 points at y = 20, from x = 3 to x = 51.
		case 30:
			beamexistingRail.add((new Vector2(3f, 20f)));
			beamexistingRail.add((new Vector2(6f, 20f)));
			beamexistingRail.add((new Vector2(9f, 20f)));
			beamexistingRail.add((new Vector2(12f, 20f)));
			beamexistingRail.add((new Vector2(15f, 20f)));
			beamexistingRail.add((new Vector2(18f, 20f)));
			beamexistingRail.add((new Vector2(21f, 20f)));
			beamexistingRail.add((new Vector2(24f, 20f)));
			beamexistingRail.add((new Vector2(27f, 20f)));
			beamexistingRail.add((new Vector2(30f, 20f)));
			beamexistingRail.add((new Vector2(33f, 20f)));
			beamexistingRail.add((new Vector2(36f, 20f)));
			beamexistingRail.add((new Vector2(39f, 20f)));
			beamexistingRail.add((new Vector2(42f, 20f)));
			beamexistingRail.add((new Vector2(45f, 20f)));
			beamexistingRail.add((new Vector2(48f, 20f)));
			beamexistingRail.add((new Vector2(51f, 20f)));
			break;

		// Any level without a case adds no points and leaves the list unchanged.
		default:
			break;
		}

	}

}
