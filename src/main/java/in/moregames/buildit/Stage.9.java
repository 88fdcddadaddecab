package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import java.util.Timer;
import java.util.TimerTask;

public class Stage
{
	public int mMaxStageNr;
	public boolean							mIsAnchorEndPoint;

	// view and other
	private int								mState;
	private int								mStateBuilding;
	
	private int								mMaxBeamsWood;
	private int								mStageNr;
	private float							mCursorSize;
	private float							mGridPointSize;
	private float							mWidth;
	private float							mHeight;
	private float							mAspectRatio;

	// score system
	private long							mValueBeamsWood;
	private long							mValueBeamsSteel;
	private long							mValueBeamsRailway;
	private long							mValueBeamsRoadway;
	private int								mCurrentBeamsWood;
	private int								mCurrentBeamsSteel;
	private int								mCurrentBeamsRailway;
	private int								mCurrentBeamsRoadway;
	private int								mCurrentRopes;

	private long							mValueRopes;
	private boolean							mSound;
	private int								mButtonDown;

	// touch points
	private Vector3							mTouchDownPoint;
	private Vector3							mTouchUpPoint;
	private Vector3							mDraggPoint1;
	private Vector3							mTouchDownPoint1;
	private Vector3							mDraggPoint;

	// Box2D
	private World							mWorld;
	
	private TextureRegion					mTexBackground;
	private Array<Button>					mButtons;
	private Timer							mTimerMsg;

	private Conn.ConnType					mCurrentObjectType;
	private Vector2							mDrawingStart;
	private Vector2							mDrawingEnd;

	// Game objects
	private Array<Conn>						mConns;
	private Array<Vector2>					mStarts;
	private Array<Vector2>					mFinishes;
	private Array<Vehicle>					mVehicles;

	// max force from simulation
	private float							mMaxForceSim;
	private float							mMaxForceFactor;

	// Camera
	private OrthographicCamera				mCam;

	boolean									winstate	= false;

	int										i;
	int										winCount	= 0;
	int										losestate	= 0;

	IActivityRequestHandler myHandler;

	/**
	 * Each material costs its count times its value, plus its getConnsSize total times value / 50,
	 * truncated per term. For example, 3 wood beams at value 10 with a size total of 125 deduct 30
	 * + 25 = 55 from the stage score.
	 */
	private long getCurrentScore()
	{
		return getScore(mStageNr)
				- (mCurrentBeamsRoadway * mValueBeamsRoadway + (long) (getConnsSize(Conn.ConnType.ROADWAY) * mValueBeamsRoadway / 50.0f)
						+ mCurrentBeamsRailway * mValueBeamsRailway + (long) (getConnsSize(Conn.ConnType.RAILWAY) * mValueBeamsRailway / 50.0f)
						+ mCurrentBeamsSteel * mValueBeamsSteel + (long) (getConnsSize(Conn.ConnType.STEEL) * mValueBeamsSteel / 50.0f)
						+ mCurrentRopes * mValueRopes + (long) (getConnsSize(Conn.ConnType.ROPE) * mValueRopes / 50.0f)
						+ mCurrentBeamsWood * mValueBeamsWood + (long) (getConnsSize(Conn.ConnType.WOOD) * mValueBeamsWood / 50.0f));
	}

	public void save()
	{
		// This erases every stored value for this stage number; the menu and next-level paths call
		// it before clearObjects.
		Preferences hsc = Gdx.app.getPreferences("edba.woodbridges.stage." + mStageNr);
		hsc.clear();
		hsc.flush();
	}

	/**
	 * Set the level as actual in game
	 * 
	 * @param stageNr
	 * @throws Exception if the stage SVG cannot be parsed
	 */
	public void setAsActive(final int stageNr) throws Exception
	{
		mStageNr = stageNr;
		mCurrentBeamsWood = 0;
		mCurrentBeamsSteel = 0;
		mCurrentBeamsRailway = 0;
		mCurrentBeamsRoadway = 0;
		mCurrentRopes = 0;

		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		mSound = prefs.getBoolean("SOUND", true);

		mStarts.clear();
		mFinishes.clear();
		// The start and finish lists are emptied and the world reset before the SVG is parsed and
		// vehicles are added. If parsing fails, the beam counters and stage number have already
		// changed when the exception is thrown.
		resetWorld();
		setWayType();
		if (!parseSVG(Gdx.files.internal("images/bgs/svg" + mStageNr + ".svg"), 0.1f)) throw new Exception("Stage : SVG error!");
		addVehicles();

		mMaxBeamsWood = getStageWoodBeams(stageNr);

		mCam.viewportWidth = mWidth;
		// The height follows the aspect ratio. For example, width 80 and ratio 1.6 give a height
		// of 50, and buttonw is then about 8.33.
		mCam.viewportHeight = mWidth / mAspectRatio;
		
		mCam.position.set(mWidth / 2.0f, mCam.viewportHeight / 2.0f, 0);

		// add all buttons
		final float buttonw = mCam.viewportHeight / 6.0f;
		Vector2 butsize = new Vector2(buttonw, buttonw);

		// STEP 1. GAME: set max force by the level
		setMaxForceFactor(mStageNr);

		// STEP 2. GAME: set the material quantities by the level
		setMaterialsQuantities(mStageNr);

		// STEP 3. GAME: create existing connections
		this.setExistingConnection(mStageNr);
		this.LoadExistingConnections();
	
		mButtons.clear();

		mButtons.add(new Button("images/btnplay.png", 0, new Vector2(0.0f, mWidth / mAspectRatio - 1.5f * buttonw), new Vector2(1.5f * buttonw, 1.5f * buttonw), false,
				"", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(0, 0), new Vector2(0.75f, 0.25f), new Vector2(1f, 1f),
				new Vector2(0, 1f), false, false));

		// Cancel shares Play's position; it is created with false where Play has true, and touchUp
		// shows only one of them at a time.
		mButtons.add(new Button("images/btncancel.png", 11, new Vector2(0.0f, mWidth / mAspectRatio - 1.5f * buttonw), new Vector2(1.5f * buttonw, 1.5f * buttonw), false,
				"", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, false, new Vector2(0, 0), new Vector2(0.75f, 0.25f), new Vector2(1f, 1f),
				new Vector2(0, 1f), false, false));
		
		mButtons.add(new Button("images/btndelete.png", 3, new Vector2(1.5f * buttonw, mWidth / mAspectRatio - 1.0f * buttonw), butsize, false, "", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(0, 0), new Vector2(1f, 0), new Vector2(0.725f,0.64f),
				new Vector2(0.275f,0.64f), false,true));

		mButtons.add(new Button("images/btnundo.png", 4, new Vector2(0.0f, 0.0f), new Vector2(1.5f * buttonw, 1.5f * buttonw), false, "", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(0, 0), new Vector2(1f, 0), new Vector2(0.725f, 0.64f),
				new Vector2(0.275f, 0.64f), false,false));

		mButtons.add(new Button("images/btnmenu.png", 5, new Vector2(mWidth - 1.5f * buttonw, mWidth / mAspectRatio - 1.5f * buttonw), new Vector2(1.5f * buttonw, 1.5f * buttonw), false, "", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f,
1f), new Vector2(0, 1f), new Vector2(0.25f,0.25f), false,false));
		
		mButtons.add(new Button("images/btnbeamwood.png", 7, new Vector2(new Vector2(mWidth - 1.5f * buttonw, 0.0f)), new Vector2(1.5f * buttonw, 1.5f * buttonw), true,
				Integer.toString(mMaxBeamsWood), new Vector2(0.5f,0.94f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_TOP,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f,
1f), new Vector2(0, 1f), new Vector2(0.25f,0.25f), false,false));
		mCurrentObjectType = Conn.ConnType.WOOD;

		mButtons.add(new Button("images/help.png", 13, new Vector2(0.0f, 0.0f), new Vector2(mWidth, mHeight  * 0.6f), false, "HELP", new Vector2(0,0), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_MIDDLE,buttonw*0.22f, true, new Vector2(0, 0), new Vector2(1f, 0), new Vector2(
				1f, 1f), new Vector2(0, 1f), false, false));

		mButtons.add(new Button("images/stars3.png", 14, new Vector2(0.0f, 0.2f*this.mHeight), new Vector2(mWidth, this.mHeight*0.25f), false, "LELVE COMPLETION", new Vector2(0, 0), IBuildIt.TextAlign.TEXT_ALIGN_CENTER,
				IBuildIt.TextAlign.TEXT_ALIGN_MIDDLE,buttonw*0.22f, false, new Vector2(0, 0), new Vector2(1, 0), new Vector2(1, 1), new Vector2(0, 1), false, false));

		// These are two columns of digit images 0 to 9, IDs 101 to 110 and 111 to 120, placed 0.8
		// and 1.2 button widths in from the right edge.
		for (int i = 0; i < 10; i++) // score
		{
			mButtons.add(new Button("images/num" + i + ".png", 101 + i, new Vector2(this.mWidth - 0.8f * buttonw, 0.6f * buttonw), new Vector2(0.5f * buttonw, 0.5f * buttonw), false,"",new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER,

			IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f, 1f), new Vector2(0, 1f), new Vector2(0.25f, 0.25f), false,false));
		}

		for (int i = 0; i < 10; i++) // score
		{
			mButtons.add(new Button("images/num" + i + ".png", 111 + i, new Vector2(this.mWidth - 1.2f * buttonw, 0.6f * buttonw), new Vector2(0.5f * buttonw, 0.5f * buttonw), false,"",new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER,

					IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f, 1f), new Vector2(0, 1f), new Vector2(0.25f, 0.25f), false,false));
		}

		for (int k = 0; k < mButtons.size; k++)
			mButtons.get(k).mToggleState = false;

		// add background
		if (!Gdx.files.internal("images/bgs/bg" + stageNr + ".jpg").exists())
		{
			mTexBackground = new TextureRegion(new Texture(Gdx.files.internal("images/bgs/bg" + stageNr + ".png")));
		}
		else
		{
			mTexBackground = new TextureRegion(new Texture(Gdx.files.internal("images/bgs//bg" + stageNr + ".jpg")));
		}

		// hide the help message after a while
		mTimerMsg = new Timer();
		// The task runs on the java.util.Timer thread, not the render thread, and hides the help
		// button (ID 13) about 5000 ms after the stage starts.
		TimerTask removeNotification = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					mButtons.get(getButtonByID(13)).mVisible = false;
					mTimerMsg = null;
				}
				catch (Exception e)
				{
					mTimerMsg = null;
				}
			}
		};
		mTimerMsg.schedule(removeNotification, 5000L);
		mCursorSize = mCam.viewportHeight / 6.0f;
		// This reduces to viewportHeight / 128; a height of 50 gives about 0.39.
		mGridPointSize = 12.0f * (mCam.viewportHeight / 12.0f) / 128.0f;

		// The stage opens in building mode (1) with panning as the sub-state (0). restore runs
		// last, after the buttons and existing connections are set up.
		mState = 1;
		mStateBuilding = 0;
		restore();
	}

	public boolean checkAvailableObjectMaterial()
	{
		// This counts wood only, whatever material is selected. With a maximum of 5 it is true at
		// 4 placed beams and false at 5.
		return mCurrentBeamsWood + 1 <= mMaxBeamsWood;
	}

	public int setMaxForceFactor(int levelID)
	{
		// The factor is set only for stage numbers 1 to mMaxStageNr, so setMaxStageNr must run
		// first; otherwise the old factor stays. The method always returns 0.
		if (levelID > 0 && levelID <= mMaxStageNr)
		{
			this.mMaxForceFactor = 1;

		}

		return 0;
	}

	public void setMaxStageNr()
	{
		mMaxStageNr = 30;
	}

	public void startSimulation()
	{
		// reset simulator
		resetWorld();

		// add vehicles again
		addVehicles();

		// reset world
		mWorld.clearForces();

		for (int k = 0; k < mVehicles.size; k++)
		{
			mVehicles.get(k).resetToStart(true);
		}

		// rebuild joints
		updateJoints();

		// reset force check
		mMaxForceSim = 0.0f;
		mWorld.clearForces();

		// Test RAM
		Utils.logMEM();
	}

	public void stopSimulation()
	{
		mWorld.clearForces();
		// reset vehicle to start point
		for (int k = 0; k < mVehicles.size; k++)
		{
			Vehicle objVehicle = mVehicles.get(k);
			// Sound is stopped only for vehicles that have music loaded.
			if (objVehicle.mMusic != null)
			{
				objVehicle.stopSound();
			}

			mVehicles.get(k).resetToStart(false);

		}

		// Joints are cleared before the connections are reset to their start, and the win and lose
		// counters are zeroed so the next run starts fresh.
		clearJoints();

		// reset conns
		for (int m = 0; m < mConns.size; m++)
		{
			mConns.get(m).resetToStart(false);
		}

		losestate = 0;
		winstate = false;
		winCount = 0;
	}

	/**
	 * From input manager
	 * 
	 * @param x
	 * @param y
	 * @param pointer
	 * @param button
	 */
	public void touchDown(int x, int y, int pointer, int button)
	{
		// If two fingers touch the screen
		if (Gdx.input.isTouched(1))
		{
			// Translate touched coordinates to scene coordinates
			mCam.unproject(mTouchDownPoint.set(Gdx.input.getX(0), Gdx.input.getY(0), 0));
			mCam.unproject(mTouchDownPoint1.set(Gdx.input.getX(1), Gdx.input.getY(1), 0));

			// Sub-state 1 marks a two-finger gesture, so the following drags zoom instead of
			// panning or drawing.
			mStateBuilding = 1;

		}
		else
		{
			// Translate touched coordinates to scene coordinates
			mCam.unproject(mTouchDownPoint.set(x, y, 0));

			/*
			 * Check first if the touch is on a button. If so,
			 * then go not to start drawing or pushing.
			 * If ok then normal screen scrolling starts.
			 */
			mButtonDown = checkButton(new Vector2(mTouchDownPoint.x, mTouchDownPoint.y),true);

			// Go through different states of the application
			switch (mState)
			{

				// While viewing the simulation
			case 0:
			{
				mDraggPoint.set(mTouchDownPoint);
			}
				break;

				// If building our level's bridge
			case 1:

				// go to building state
				if (mButtonDown == -1)
				{
					// check what kind of touch, delete or start a beam
					switch (mStateBuilding)
					{
					// if the delete button was pressed, start erasing some
					// beams
					case 3:
						// The delete span starts with no length at the touch point and grows in
						// touchDragged.
						mDrawingStart.set(mTouchDownPoint.x, mTouchDownPoint.y);
						mDrawingEnd.set(mTouchDownPoint.x, mTouchDownPoint.y);
						break;

					// Else if we are in creating new beams
					default:

						// Test, if the user started to draw a beam from our
						// anchor point?
						mIsAnchorEndPoint = false;
						// if user has touched an anchor point, start dragging a
						// new beam
						if (checkAnchorConnHit(mTouchDownPoint))
						{
							updateDraggingPoint(mTouchDownPoint);
							this.mStateBuilding = 2;

						}
						// else go back to panning
						else
						{
							mStateBuilding = 0;
						}
						break;
					}

				}
				break;

			default:
				break;
			}
		}

	}

	public void touchDragged(int x, int y, int pointer)
	{

		// If two fingers touch the screen
		if (Gdx.input.isTouched(1))
		{
			// Translate touched coordinates to scene coordinates
			mCam.unproject(mDraggPoint.set(Gdx.input.getX(0), Gdx.input.getY(0), 0));
			mCam.unproject(mDraggPoint1.set(Gdx.input.getX(1), Gdx.input.getY(1), 0));

			// zoom screen
			mStateBuilding = 1;

			float dst1 = mTouchDownPoint.dst(mTouchDownPoint1);
			float dst2 = mDraggPoint.dst(mDraggPoint1);

			float diff = dst1 - dst2;

			diff *= 0.1f;

			// The pinch is measured against the touch-down distance, not the previous drag, so
			// each drag event applies the whole pinch so far. For example, dst1 20 and dst2 30
			// with width 80 at zoom 1 give -10 * 0.1 / 80 = -0.0125; spreading fingers always
			// gives a negative diff.
			diff = diff / (mCam.viewportWidth * mCam.zoom);

			zoom(0.0f, 0.0f, diff);
		}
		else
		{
			// Translate touched coordinates to scene coordinates
			mCam.unproject(mDraggPoint.set(x, y, 0));

			// Did we drift out of button press
			if (mButtonDown != checkButton(new Vector2(mDraggPoint.x, mDraggPoint.y),false))
			{
				mButtonDown = -1;
				unPressButtons();
			}

			// Go through different states of the application
			switch (mState)
			{

			// on view
			case 0:

				// The pan offset is measured from the touch-down point, not from the previous drag
				// event.
				this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);

				break;

			// On building
			case 1:

				if (mButtonDown == -1)
				{
					switch (mStateBuilding)
					{
					case 0:
						this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);
						break;

					case 2:
						updateDraggingPoint(mDraggPoint);
						break;

					case 3:
						// update the new corrdinates
						mDrawingEnd.set(mDraggPoint.x, mDraggPoint.y);
						break;

					default:
						break;
					}
				}

				break;

			default:
				break;
			}
		}
	}

	public int touchUp(int x, int y, int pointer, int button)
	{

		mCam.unproject(mTouchUpPoint.set(x, y, 0));

		// If the button was down in this point -> push
		int touchUpCheckButton = checkButton(new Vector2(mTouchUpPoint.x, mTouchUpPoint.y),true);

		// Reset on mouse release
		unPressButtons();

		int result = 1;

		// If mouse if down over a button
		if ((mButtonDown >= 0 && mButtonDown <= 14) && (mButtonDown == touchUpCheckButton))
		{

			// Detect a button selection
			switch (mButtonDown)
			{

			// Play: start the simulation
			case 0:
			{
				startSimulation();
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mVisible = false;
				}
				mButtons.get(getButtonByID(11)).mVisible = true;
				mCam.zoom = 1.0f;
				// These four shifts cancel out, so the view does not move, but pan still runs once
				// under the zoom just reset to 1.
				this.pan(1e-07f, 0.0f);
				this.pan(-1e-07f, 0.0f);
				this.pan(0.0f, 1e-07f);
				this.pan(0.0f, -1e-07f);
				mState = 0;
			}
				break;

			case 1:
				zoom(0.0f, 0.0f, -0.1f);
				mStateBuilding = 0;
				break;

			case 2:
				zoom(0.0f, 0.0f, 0.1f);
				mStateBuilding = 0;
				break;

			case 3:
			{
				// This enters delete mode, and only the delete button is shown as toggled.
				mDrawingStart.set(this.mDrawingEnd);
				mStateBuilding = 3;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(3)).mToggleState = true;
			}
				break;

			case 4:
			{
				// After undo the material always falls back to wood.
				undo();
				mStateBuilding = 0;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(7)).mToggleState = true;
				this.mCurrentObjectType = Conn.ConnType.WOOD;
				
			}
				break;

			// back to main menu
			case 5:
				save();
				clearObjects();
				result = -1;
				break;

			case 6:
			{
				
				mStateBuilding = 0;
				this.mCurrentObjectType = Conn.ConnType.STEEL;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(6)).mToggleState = true;
			}
				break;

			case 7:
			{

				mStateBuilding = 0;
				this.mCurrentObjectType = Conn.ConnType.WOOD;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(7)).mToggleState = true;
				
				
			}
				break;
				
			case 8:
			{

				mStateBuilding = 0;
				this.mCurrentObjectType = Conn.ConnType.RAILWAY;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(8)).mToggleState = true;
				
				
			}
				break;
				
			case 9:
			{

				mStateBuilding = 0;
				this.mCurrentObjectType = Conn.ConnType.ROADWAY;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(9)).mToggleState = true;
			
			}
				break;
				
			case 10:
			{

				mStateBuilding = 0;
				this.mCurrentObjectType = Conn.ConnType.ROPE;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(10)).mToggleState = true;
			
			}
				break;

			// Cancel the simulation
			case 11:
				// This reverses Play: all buttons are shown again except Cancel, help and the
				// completion banner, and the stage returns to building mode.
				stopSimulation();
				// change button to simulation
				for (int i = 0; i < mButtons.size; i++)
					mButtons.get(i).mVisible = true;
				this.mTimerMsg = null;
				mButtons.get(getButtonByID(11)).mVisible = false;
				mButtons.get(getButtonByID(13)).mVisible = false;
				mButtons.get(getButtonByID(14)).mVisible = false;

				mState = 1;
				break;

			case 13:

				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mVisible = true;
				}
				mButtons.get(getButtonByID(13)).mVisible = false;
				mButtons.get(getButtonByID(11)).mVisible = false;
				mButtons.get(getButtonByID(14)).mVisible = false;

				mState = 1;
				break;

			case 14:

				// This is true only in state 2, where the button leads on to the next level; in
				// any other state it behaves like Cancel and also shows ads.
				if (mState != 3 && mState == 2)
				{
					// next level button was hit
					this.save();
					this.clearObjects();
					result = 0;
					break;
				}

				stopSimulation();
				// change button to simulation
				for (int i = 0; i < mButtons.size; i++)
					mButtons.get(i).mVisible = true;
				mButtons.get(getButtonByID(14)).mVisible = false;
				mButtons.get(getButtonByID(11)).mVisible = false;
				mButtons.get(getButtonByID(13)).mVisible = false;

				// back
				mState = 1;
				myHandler.showAds(true);
				break;

			default:
				break;
			}

		}
		else
		{
			// finger is no longer on the object
			switch (mState)
			{
			case 0:
				this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);
				break;

			// Building state
			case 1:

				switch (mStateBuilding)
				{
				// tupcheck on conn endpoint
				case 2:
					// The release point sets the beam end before the beam is added. The next beam
					// would start from that end, and the sub-state goes back to panning.
					updateDraggingPoint(mTouchUpPoint);
					addObject(this.mCurrentObjectType, mDrawingStart, mDrawingEnd, true,false);
					mDrawingStart.set(mDrawingEnd);
					mStateBuilding = 0;
					break;

				case 0:
					this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);
					break;

				case 3:
					// Delete mode stays active after erasing, so further spans can be erased until
					// another button is chosen.
					deleteObjects(mDrawingStart, mDrawingEnd);
					mDrawingStart.set(mDrawingEnd);
					break;

				default:
					break;
				}

				break;

			default:
				break;

			}

		}
		return result;
	}


}
