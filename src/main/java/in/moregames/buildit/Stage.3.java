package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class Stage {

	// force limitation
	private float mMaxForce; // global max force
	private float mMaxForceFactor; // max force factor
	/**
	 * Although the name says conn, this factor is the one used for BEAM_STEEL.
	 */
	private float mBeamWoodForceFactor; // wood beam max force / mMaxForce
	private float mConnSteelForceFactor; // steel beam max force / mMaxForce
	private float mBeamRoadwayForceFactor; // roadway max force / mMaxForce
	private float mBeamRailWayForceFactor; // railway max force / mMaxForce
	private float mRopeForceFactor; // rope max force / mMaxForce

	// world
	private World mWorld;

	// Array of invalid areas
	private Array<Polygon> mInvalids;

	// array of connection and statics
	private Array<Conn> mConns;
	private Array<StaticBody> mStatics;
	private Array<Anchor> mAnchors;
	private Array<Vehicle> mVehicles;

	// array of start and finish points
	private Array<Vector2> mStarts;
	private Array<Vector2> mFinishes;

	// grid positions
	private float mGridOn;
	private float mGridOff;

	// Array of foregrounds
	private Array<StageForeground> mForegrounds;

	private int mCurrentBeamsWood; // Wood currently used

	// points of the beams that exist before building
	private Array<Vector2> beamexistingRail;
	private Array<Vector2> beamexistingRoad;
	private Array<Vector2> beamexistingSteel;
	private Array<Vector2> beamexistingWood;

	// anchor radius
	private float mAnchorSize;

	// sizes
	private float mWidth;
	private float mHeight;

	// rope max force
	private float mRopeMaxForce;

	// gravity
	private float mG;

	// conn comparator
	private ConnComparator mConnComparator;

	private int mStageNr;

	// current mWayType
	private WayType mWayType;

	// object types used for the force calculation
	public enum ObjectType {
		BEAM_WOOD, BEAM_STEEL, BEAM_ROADWAY, BEAM_RAILWAY, ROPE, ANCHOR, WAY
	}

	// way type
	public enum WayType {
		ROADWAY, RAILWAY
	}

	/**
	 * Retrieves the maximum force between two object types
	 * 
	 * @param objType1
	 *            Object type
	 * @param objType2
	 *            Object type
	 * 
	 * @return the maximum joint force
	 */
	private float getMaxForce(ObjectType objType1, ObjectType objType2) {
		// Mixed pairs use the average of both factors times mMaxForce, and same-type pairs use the
		// factor alone. A WAY or ANCHOR partner counts as a factor of 1.0. For example, with
		// mMaxForce 100, wood factor 0.5 and steel factor 1.0, a wood–steel joint gets (100 * (1.0
		// + 0.5)) / 2 = 75. Beam and rope pairs give the same value in either argument order, so a
		// change to one case must be mirrored in its swapped case.
		float maxForce = 0.0f;
		switch (objType1) {
		case BEAM_WOOD:
			switch (objType2) {
			case BEAM_WOOD:
				maxForce = mMaxForce * mBeamWoodForceFactor;
				break;
			case BEAM_STEEL:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mBeamWoodForceFactor)) / 2.0f;
				break;
			case BEAM_ROADWAY:
				maxForce = (mMaxForce * (mBeamWoodForceFactor + mBeamRoadwayForceFactor)) / 2.0f;
				break;
			case BEAM_RAILWAY:
				maxForce = (mMaxForce * (mBeamWoodForceFactor + mBeamRailWayForceFactor)) / 2.0f;
				break;
			case ROPE:
				maxForce = (mMaxForce * (mBeamWoodForceFactor + mRopeForceFactor)) / 2.0f;
				break;
			case WAY:
			case ANCHOR:
				maxForce = (mMaxForce * (mBeamWoodForceFactor + 1.0f)) / 2.0f;
				break;
			default:
				break;
			}
			break;
		case BEAM_STEEL:
			switch (objType2) {
			case BEAM_WOOD:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mBeamWoodForceFactor)) / 2.0f;
				break;
			case BEAM_STEEL:
				maxForce = mMaxForce * mConnSteelForceFactor;
				break;
			case BEAM_ROADWAY:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mBeamRoadwayForceFactor)) / 2.0f;
				break;
			case BEAM_RAILWAY:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mBeamRailWayForceFactor)) / 2.0f;
				break;
			case ROPE:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mRopeForceFactor)) / 2.0f;
				break;
			case WAY:
			case ANCHOR:
				maxForce = (mMaxForce * (mConnSteelForceFactor + 1.0f)) / 2.0f;
				break;
			default:
				break;
			}
			break;
		case BEAM_ROADWAY:
			switch (objType2) {
			case BEAM_WOOD:
				maxForce = (mMaxForce * (mBeamRoadwayForceFactor + mBeamWoodForceFactor)) / 2.0f;
				break;
			case BEAM_STEEL:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mBeamRoadwayForceFactor)) / 2.0f;
				break;
			case BEAM_ROADWAY:
				maxForce = mMaxForce * mBeamRoadwayForceFactor;
				break;
			case BEAM_RAILWAY:
				maxForce = (mMaxForce * (mBeamRoadwayForceFactor + mBeamRailWayForceFactor)) / 2.0f;
				break;
			case ROPE:
				maxForce = (mMaxForce * (mBeamRoadwayForceFactor + mRopeForceFactor)) / 2.0f;
				break;
			case WAY:
			case ANCHOR:
				maxForce = (mMaxForce * (mBeamRoadwayForceFactor + 1.0f)) / 2.0f;
				break;
			default:
				break;
			}
			break;
		case BEAM_RAILWAY:
			switch (objType2) {
			case BEAM_WOOD:
				maxForce = (mMaxForce * (mBeamRailWayForceFactor + mBeamWoodForceFactor)) / 2.0f;
				break;
			case BEAM_STEEL:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mBeamRailWayForceFactor)) / 2.0f;
				break;
			case BEAM_ROADWAY:
				maxForce = (mMaxForce * (mBeamRailWayForceFactor + mBeamRoadwayForceFactor)) / 2.0f;
				break;
			case BEAM_RAILWAY:
				maxForce = mMaxForce * mBeamRailWayForceFactor;
				break;
			case ROPE:
				maxForce = (mMaxForce * (mBeamRailWayForceFactor + mRopeForceFactor)) / 2.0f;
				break;
			case WAY:
			case ANCHOR:
				maxForce = (mMaxForce * (mBeamRailWayForceFactor + 1.0f)) / 2.0f;
				break;
			default:
				break;
			}
			break;
		case ROPE:
			switch (objType2) {
			case BEAM_WOOD:
				maxForce = (mMaxForce * (mRopeForceFactor + mBeamWoodForceFactor)) / 2.0f;
				break;
			case BEAM_STEEL:
				maxForce = (mMaxForce * (mConnSteelForceFactor + mRopeForceFactor)) / 2.0f;
				break;
			case BEAM_ROADWAY:
				maxForce = (mMaxForce * (mRopeForceFactor + mBeamRoadwayForceFactor)) / 2.0f;
				break;
			case BEAM_RAILWAY:
				maxForce = (mMaxForce * (mRopeForceFactor + mBeamRailWayForceFactor)) / 2.0f;
				break;
			case ROPE:
				maxForce = mMaxForce * mRopeForceFactor;
				break;
			case WAY:
			case ANCHOR:
				maxForce = (mMaxForce * (mRopeForceFactor + 1.0f)) / 2.0f;
				break;
			default:
				break;
			}
			break;
		case ANCHOR:
			switch (objType2) {
			case BEAM_WOOD:
				maxForce = (mMaxForce * (mBeamWoodForceFactor + 1.0f)) / 2.0f;
				break;
			case BEAM_STEEL:
				maxForce = (mMaxForce * (mConnSteelForceFactor + 1.0f)) / 2.0f;
				break;
			case BEAM_ROADWAY:
				maxForce = (mMaxForce * (mBeamRoadwayForceFactor + 1.0f)) / 2.0f;
				break;
			case BEAM_RAILWAY:
				maxForce = (mMaxForce * (mBeamRailWayForceFactor + 1.0f)) / 2.0f;
				break;
			case ROPE:
				maxForce = (mMaxForce * (mRopeForceFactor + 1.0f)) / 2.0f;
				break;
			default:
				break;
			}
			break;
		default:
			maxForce = mMaxForceFactor * maxForce;
			break;
		}
		return maxForce;
	}

	/**
	 * Parse SVG File and Read Stuff
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean parseSVG(FileHandle fileName, float restitution) {
		SVG objSVG = new SVG(fileName);
		Anchor objAnchor;
		Conn objConn;
		StaticBody objStatic;
		String strWayType;
		mWidth = objSVG.mWidth;
		mHeight = objSVG.mHeight;

		// grid init
		mGridOn = 0.0f;
		mGridOff = mHeight;

		// iterates through all circles
		for (int i = 0; i < objSVG.mCircles.size; i++) {
			// Circle labels are matched case-insensitively here, but the start_ and finish_
			// prefixes are case-sensitive.
			if (objSVG.mCircles.get(i).mLabel.compareToIgnoreCase("anchor") == 0) {
				objAnchor = new Anchor(objSVG.mCircles.get(i).mCenter, mAnchorSize);
				objAnchor.addToWorld(mWorld);
				mAnchors.add(objAnchor);
			} else if (objSVG.mCircles.get(i).mLabel.startsWith("start_")) {
				int n = Integer.parseInt(objSVG.mCircles.get(i).mLabel.replace("start_", ""));
				mStarts.add(new Vector2()); // yep i add a point and set it
											// later
				if ((n + 1) <= mStarts.size) {
					mStarts.get(n).set(objSVG.mCircles.get(i).mCenter);
				}
			} else if (objSVG.mCircles.get(i).mLabel.startsWith("finish_")) {
				int m = Integer.parseInt(objSVG.mCircles.get(i).mLabel.replace("finish_", ""));
				mFinishes.add(new Vector2()); // yep i add a point and set it
												// later
				if ((m + 1) <= mFinishes.size) {
					mFinishes.get(m).set(objSVG.mCircles.get(i).mCenter);
				}
			} else if (objSVG.mCircles.get(i).mLabel.compareToIgnoreCase("grid_on") == 0) {
				mGridOn = objSVG.mCircles.get(i).mCenter.y;
			} else if (objSVG.mCircles.get(i).mLabel.compareToIgnoreCase("grid_off") == 0) {
				mGridOff = objSVG.mCircles.get(i).mCenter.y;
			}
		}

		// inserts foregrounds
		for (int i = 0; i < objSVG.mRects.size; i++) {
			if (objSVG.mRects.get(i).mLabel.startsWith("foreground_")) {
				StageForeground objForeground = new StageForeground();

				String str = objSVG.mRects.get(i).mLabel.replace("foreground_", "");

				// The texture name is built from the stage number and the label suffix. A rect
				// whose image does not exist is skipped without any error.
				if (Gdx.files.internal("levels/foreground" + mStageNr + "_" + str + ".png").exists()) {
					objForeground.mTex = new TextureRegion(new Texture(Gdx.files.internal("levels/foreground" + mStageNr
							+ "_" + str + ".png")));
					// mP is taken as the rect centre, so the corner is the centre minus half the
					// size. For example, mP (10, 5) and mD (4, 2) give x = 8 and y = 4.
					objForeground.x = objSVG.mRects.get(i).mP.x - objSVG.mRects.get(i).mD.x / 2.0f;
					objForeground.y = objSVG.mRects.get(i).mP.y - objSVG.mRects.get(i).mD.y / 2.0f;
					objForeground.mWidth = objSVG.mRects.get(i).mD.x;
					objForeground.mHeight = objSVG.mRects.get(i).mD.y;

					mForegrounds.add(objForeground);
				}
			}
		}

		// iterates through all polys
		Conn.ConnType objConnectionType;
		for (int i = 0; i < objSVG.mPolys.size; i++) {
			if (objSVG.mPolys.get(i).mLabel.compareToIgnoreCase("ground") == 0) {
				// One edge is made per consecutive vertex pair, and the shape is not closed. n
				// vertices give n - 1 edges, and fewer than two give none.
				for (int j = 0; j < (objSVG.mPolys.get(i).mVertices.size - 1); j++) {
					objStatic = new StaticBody(StaticBody.StaticBodyType.EDGE, objSVG.mPolys.get(i).mVertices.get(j),
							objSVG.mPolys.get(i).mVertices.get(j + 1), 0.0f, restitution);
					objStatic.addToWorld(mWorld);
					mStatics.add(objStatic);
				}
			} else if (objSVG.mPolys.get(i).mLabel.compareToIgnoreCase("way") == 0) {
				for (int j = 0; j < (objSVG.mPolys.get(i).mVertices.size - 1); j++) {
					// Any way type other than ROADWAY, null included, yields railway connections.
					if (mWayType != WayType.ROADWAY) {
						objConnectionType = Conn.ConnType.STATIC_RAILWAY;
					} else {
						objConnectionType = Conn.ConnType.STATIC_ROADWAY;
					}
					objConn = new Conn(objConnectionType, objSVG.mPolys.get(i).mVertices.get(j),
							objSVG.mPolys.get(i).mVertices.get(j + 1), mWidth, false);

					objConn.addToWorld(mWorld, mRopeMaxForce);

					mConns.add(objConn);
				}
			} else if (objSVG.mPolys.get(i).mLabel.indexOf("beamway_") > -1) {
				strWayType = objSVG.mPolys.get(i).mLabel.replace("beamway_", "");
				
				for (int j = 0; j < (objSVG.mPolys.get(i).mVertices.size - 1); j++) {
					objConnectionType = null;
					if (strWayType.compareToIgnoreCase("road") == 0) {
						objConnectionType = Conn.ConnType.ROADWAY;
					} else if (strWayType.compareToIgnoreCase("rail") == 0) {
						objConnectionType = Conn.ConnType.RAILWAY;
					} else if (strWayType.compareToIgnoreCase("wood") == 0) {
						objConnectionType = Conn.ConnType.WOOD;
					} else if (strWayType.compareToIgnoreCase("steel") == 0) {
						objConnectionType = Conn.ConnType.STEEL;
					}
					if (objConnectionType != null) {
						objConn = new Conn(objConnectionType, objSVG.mPolys.get(i).mVertices.get(j),
								objSVG.mPolys.get(i).mVertices.get(j + 1), mWidth, true);

						objConn.addToWorld(mWorld, mRopeMaxForce);

						mConns.add(objConn);
					}
				}
			} else if (objSVG.mPolys.get(i).mLabel.compareToIgnoreCase("invalid") == 0) {
				Polygon objPolygon = new Polygon();

				for (int j = 0; j < objSVG.mPolys.get(i).mVertices.size; j++) {
					Vector2 point = new Vector2(objSVG.mPolys.get(i).mVertices.get(j));
					objPolygon.mPoints.add(point);
				}
				// The polygon is closed by repeating its first vertex. A polygon with no vertices
				// makes get(0) throw.
				Vector2 point = new Vector2(objSVG.mPolys.get(i).mVertices.get(0));
				objPolygon.mPoints.add(point);

				mInvalids.add(objPolygon);
			}
		}
		// The result is always true. Bad input either throws or is skipped.
		return true;
	}

	/**
	 * Rebuilds the physics world and adds all objects again
	 */
	private void resetWorld() {
		if (mWorld != null) {
			// clear objects
			clearJoints();
			for (int i = 0; i < mConns.size; i++) {
				mConns.get(i).removeFromWorld(mWorld);
			}
			for (int i = 0; i < mStatics.size; i++) {
				mStatics.get(i).removeFromWorld(mWorld);
			}
			for (int i = 0; i < mAnchors.size; i++) {
				mAnchors.get(i).removeFromWorld(mWorld);
			}
			for (int i = 0; i < mVehicles.size; i++) {
				mVehicles.get(i).dispose();
			}
			mVehicles.clear();
			mWorld.dispose();
		}
		mWorld = null;
		// Gravity points straight down with magnitude mG. The second argument lets Box2D put
		// resting bodies to sleep.
		mWorld = new World(new Vector2(0.0f, -mG), true);

		// restore objects
		mConns.sort(mConnComparator);
		for (int i = 0; i < mConns.size; i++) {
			mConns.get(i).addToWorld(mWorld, mRopeMaxForce);
		}
		for (int i = 0; i < mStatics.size; i++) {
			mStatics.get(i).addToWorld(mWorld);
		}
		for (int i = 0; i < mAnchors.size; i++) {
			mAnchors.get(i).addToWorld(mWorld);
		}
	}

	private void restore() {

	}

	private void setMaterialsQuantities(int levelNo) {
	}

	/**
	 * Fills the point lists of the beams that exist when the stage starts
	 * 
	 * @param levelNo
	 *            integer, the number of the game level
	 */
	private void setExistingConnection(int levelNo) {
		beamexistingRail = new Array<Vector2>();
		getRailBeamConnection(levelNo);

		beamexistingWood = new Array<Vector2>();
		getWoodBeamConnection(levelNo);

		beamexistingRoad = new Array<Vector2>();
		getRoadBeamConnection(levelNo);

		beamexistingSteel = new Array<Vector2>();
		// Each list is recreated before it is filled. Levels that have no case leave it empty.
		getSteelBeamConnection(levelNo);

	}

	/**
	 * Adds the pre-existing beams between consecutive points as connections
	 */
	private void LoadExistingConnections() {
		Conn.ConnType objConnectionType;
		// Every consecutive pair in a list becomes one beam, and the blank lines between point
		// groups do not split them. For example, level 12 also joins (8, 13) to (31, 8). A list
		// with fewer than two points adds nothing.
		for (int j = 0; j < beamexistingWood.size - 1; j++) {
			objConnectionType = Conn.ConnType.WOOD;
			if (objConnectionType != null) {
				addObject(objConnectionType, beamexistingWood.get(j), beamexistingWood.get(j + 1), true, true);
			}
		}
		for (int j = 0; j < beamexistingRoad.size - 1; j++) {
			objConnectionType = Conn.ConnType.ROADWAY;
			if (objConnectionType != null) {
				addObject(objConnectionType, beamexistingRoad.get(j), beamexistingRoad.get(j + 1), true, true);
			}
		}
		for (int j = 0; j < beamexistingRail.size - 1; j++) {
			objConnectionType = Conn.ConnType.RAILWAY;
			if (objConnectionType != null) {
				addObject(objConnectionType, beamexistingRail.get(j), beamexistingRail.get(j + 1), true, true);
			}
		}
		for (int j = 0; j < beamexistingSteel.size - 1; j++) {
			objConnectionType = Conn.ConnType.STEEL;
			if (objConnectionType != null) {
				addObject(objConnectionType, beamexistingSteel.get(j), beamexistingSteel.get(j + 1), true, true);
			}
		}
	}

	/**
	 * Adds the points of the steel beams that exist before the level is drawn
	 * 
	 * @param levelNo
	 *            Level Number
	 */
	private void getSteelBeamConnection(int levelNo) {
		switch (levelNo) {
		case 12:
			beamexistingSteel.add(new Vector2(2.0f, 7.0f));
			beamexistingSteel.add(new Vector2(4.0f, 9.0f));
			beamexistingSteel.add(new Vector2(6.0f, 11.0f));
			beamexistingSteel.add(new Vector2(8.0f, 13.0f));

			beamexistingSteel.add(new Vector2(31.0f, 8.0f));
			beamexistingSteel.add(new Vector2(29.0f, 10.0f));
			beamexistingSteel.add(new Vector2(27.0f, 12.0f));
			beamexistingSteel.add(new Vector2(25.0f, 14.0f));

			break;
		case 14:
			beamexistingSteel.add(new Vector2(2.0f, 7.0f));
			beamexistingSteel.add(new Vector2(5.0f, 10.0f));
			beamexistingSteel.add(new Vector2(28.0f, 10.0f));
			beamexistingSteel.add(new Vector2(31.0f, 7.0f));
			break;
		case 21:
			beamexistingSteel.add(new Vector2(20.0f, 10.0f));
			beamexistingSteel.add(new Vector2(23.0f, 13.0f));

			beamexistingSteel.add(new Vector2(41.0f, 18.0f));
			beamexistingSteel.add(new Vector2(44.0f, 15.0f));
			break;
		case 25:
			beamexistingSteel.add(new Vector2(3.0f, 7.0f));
			beamexistingSteel.add(new Vector2(6.0f, 9.0f));
			beamexistingSteel.add(new Vector2(9.0f, 11.0f));

			beamexistingSteel.add(new Vector2(30.0f, 7.0f));
			beamexistingSteel.add(new Vector2(27.0f, 9.0f));
			beamexistingSteel.add(new Vector2(24.0f, 11.0f));
			break;
		case 29:
			beamexistingSteel.add(new Vector2(27.0f, 16.0f));
			beamexistingSteel.add(new Vector2(30.0f, 18.0f));

			beamexistingSteel.add(new Vector2(57.0f, 9.0f));
			beamexistingSteel.add(new Vector2(56.0f, 11.0f));
			break;
		default:
			break;
		}
	}

	/**
	 * Gets Optimum number of Wood Beams Used
	 * 
	 * @param levelNo
	 * @return
	 */
	private int getOptimumWoodBeamsUsed(int levelNo) {
		// Levels outside 1–30 return 0.
		switch (levelNo) {
		case 1:
			return 1;
		case 2:
			return 1;
		case 3:
			return 10;
		case 4:
			return 9;
		case 5:
			return 28;
		case 6:
			return 20;
		case 7:
			return 2;
		case 8:
			return 20;
		case 9:
			return 19;
		case 10:
			return 15;
		case 11:
			return 2;
		case 12:
			return 24;
		case 13:
			return 22;
		case 14:
			return 8;
		case 15:
			return 16;
		case 16:
			return 7;
		case 17:
			return 13;
		case 18:
			return 14;
		case 19:
			return 13;
		case 20:
			return 8;
		case 21:
			return 35;
		case 22:
			return 12;
		case 23:
			return 41;
		case 24:
			return 36;
		case 25:
			return 7;
		case 26:
			return 45;
		case 27:
			return 16;
		case 28:
			return 55;
		case 29:
			return 20;
		case 30:
			return 16;
		default:
			return 0;
		}
	}

	/**
	 * Gets Stars for a level
	 * 
	 * @param levelNo
	 * @return
	 */
	private int getStars(int levelNo) {
		int optimumWoodUsed = getOptimumWoodBeamsUsed(levelNo);
		// Example with an optimum of 10: up to 10 beams earn 3 stars, 11–12 earn 2, and 13 or more
		// earn 1. An unknown level has an optimum of 0, so only 0 beams earn 3 stars.
		if (mCurrentBeamsWood <= optimumWoodUsed) {
			return 3;
		} else if (mCurrentBeamsWood <= (optimumWoodUsed + 2)) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Gets Stage Number of Wood Beams
	 * 
	 * @param levelNo
	 * @return
	 */
	public int getStageWoodBeams(int levelNo) {
		// The allowance is the optimum plus 4. For example, level 3 allows 10 + 4 = 14 wood beams,
		// and an unknown level allows 4.
		return getOptimumWoodBeamsUsed(levelNo) + 4;
	}
}
