/*
 * Runs one bridge-building level. It loads the level's SVG layout into a Box2D world, adds the
 * level's pre-built beams and vehicles, and turns touches into drawing, deleting and undoing
 * pieces, within per-axis span limits and a wood budget. Pressing play rebuilds the world and
 * joins beam, rope and anchor endpoints that coincide exactly with revolute joints. render then
 * steps the physics at a fixed 1/60 s, breaks overloaded or stretched joints, and records a win (1
 * to 3 stars) or a loss (0) in preferences. setAsActive must run before any input or render call,
 * because it creates the world, camera viewport, textures and buttons that every other method
 * reads. A java.util.Timer thread also writes button visibility and mTimerMsg.
 */
package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.Timer;
import java.util.TimerTask;

import in.moregames.buildit.Conn.ConnType;

public class Stage {
	
    /**
     * Material categories that getMaxForce uses to pick a joint's break force. ConTypetoObjectType
     * maps connection types onto them. Anchors are passed in directly as ANCHOR, and static level
     * ways map to WAY.
     */
    public enum ObjectType {
      	BEAM_WOOD, BEAM_STEEL, BEAM_ROADWAY, BEAM_RAILWAY, ROPE, ANCHOR, WAY
    }

	/**
	 * Chosen per level by setWayType. parseSVG reads it to decide whether polygons labelled "way"
	 * become STATIC_ROADWAY or STATIC_RAILWAY connections.
	 */
	public enum WayType {
		ROADWAY, RAILWAY
	}
	
	/**
	 * Only declared in the shown code. Connection textures are held in mTexConns instead.
	 */
	TextureRegion mTexWood;

	
	/**
	 * Wood budget for the level, set in setAsActive to getStageWoodBeams, which is the optimum
	 * plus 4. checkAvailableObjectMaterial refuses a new piece once the drawn wood count reaches
	 * it, and render shows the remaining difference as two digit buttons. It starts at 0, so
	 * before the first setAsActive no piece can pass addObject.
	 */
	private int mMaxBeamsWood=0;

   	/**
   	 * Platform callback from the constructor. It is used only by touchUp's level-completion
   	 * branch, to show ads after a run that was not won.
   	 */
   	IActivityRequestHandler myHandler;	
	
	/**
	 * Button ids passed to Button and switched on in touchUp, which acts only on ids 0 to 14.
	 * setAsActive creates buttons for play, cancel, delete, undo, menu, wood, help and level
	 * completion. getButtonByID looks them up by these ids.
	 */
	private final int BUTTON_BEAMSTEEL=6;
	private final int BUTTON_BEAMWOOD=7;
	private final int BUTTON_CANCEL=11;
	private final int BUTTON_DELETE=3;
	private final int BUTTON_MENU=5;
	private final int BUTTON_MSG=13;
	private final int BUTTON_LEVELCOMPLETION=14;
	private final int BUTTON_PLAY=0;
	private final int BUTTON_RAILWAY=8;
	private final int BUTTON_ROADWAY=9;
	private final int BUTTON_ROPE=10;
	private final int BUTTON_SCORE=12;
	private final int BUTTON_UNDO=4;
	private final int BUTTON_ZOOMIN=1;
	private final int BUTTON_ZOOMOUT=2;
		
	/**
	 * Base id of the digit buttons. Ids 101 to 110 show the ones digit of the remaining wood beams
	 * and ids 111 to 120 show the tens digit. checkButton skips every id from 101 to 120, so the
	 * digits never react to touches.
	 */
	private final int BUTTON_NUMBERS=101;


	/**
	 * Id of the button under the last single-finger touch-down, or -1 when there was none.
	 * touchDragged resets it to -1 when the finger slides off that button. touchUp fires a button
	 * only when the release lands on the same id.
	 */
	private int mButtonDown;

	
	/**
	 * Reference force for joint breaking. getMaxForce scales it by the factors below, averaging
	 * the two factors when the materials differ and using 1.0 for anchors and ways. For example,
	 * wood to wood gives 8600 × 0.5 = 4300, and wood to steel gives 8600 × (0.5 + 0.9) / 2 = 6020.
	 */
	private float mMaxForce=8600;
	/**
	 * Set to 1 by setMaxForceFactor for levels 1 to 30. Within the shown code it is read only in
	 * getMaxForce's outer default branch.
	 */
	private float mMaxForceFactor;
	private float mBeamWoodForceFactor=0.5f;
	private float mBeamRoadwayForceFactor=0.6f;
	private float mBeamRailWayForceFactor=0.7f;	

	private float mRopeForceFactor=0.4f;


	/**
	 * Lowest and highest y of the grid rows drawn while building. parseSVG resets them to 0 and
	 * the stage height, then lets circles labelled grid_on and grid_off override either one.
	 */
	private float mGridOff;
	private float mGridOn;
	/**
	 * World size of one grid dot, set in setAsActive to viewportHeight / 128.
	 */
	private float mGridPointSize;
	/**
	 * Largest joint reaction force seen during the current run. startSimulation resets it to 0,
	 * and render raises it every step.
	 */
	private float mMaxForceSim;

	/**
	 * Holds the reaction force of the joint render examined last.
	 */
	float force;
	/**
	 * Field used as the loop counter by render's drawing loops, instead of a local variable.
	 */
	int i;
	
	// physics 
	private World mWorld=null;

	/**
	 * mShowGrid comes from the constructor and switches the grid dots in building mode on or off.
	 * mSound is read from the "SOUND" preference in setAsActive, passed to each Vehicle, and gates
	 * setVehiclesMusicVolume.
	 */
	private boolean mShowGrid;
	private boolean mSound;
	/**
	 * Per-material point chains of the beams a level starts with. setExistingConnection refills
	 * them, and LoadExistingConnections turns each consecutive pair of points into one beam.
	 */
	private Array<Vector2> beamexistingRoad;
	private Array<Vector2> beamexistingSteel;
	private Array<Vector2> beamexistingRail;
	private Array<Vector2> beamexistingWood;
	private boolean mShowFPS=false;


	/**
	 * Counts of drawn pieces per material, recomputed from scratch by updateButtonsQuantities.
	 * Connections flagged mIsAlreadyExist are skipped, so beams that came with the level never
	 * count against the budget or the stars.
	 */
	private int mCurrentRopes;
	/**
	 * Material of the next piece drawn. touchUp's material buttons set it. It picks the rope or
	 * beam span limit in updateDraggingPoint and addObject, and setAsActive and undo reset it to
	 * WOOD.
	 */
	private Conn.ConnType mCurrentObjectType;
	private int mCurrentBeamsWood;
	private int mCurrentBeamsRailway;
	private WayType mWayType;
	private int mCurrentBeamsSteel;
	private int mCurrentBeamsRoadway;

	/**
	 * Field declared next to the counters and not used as a loop index in the shown code, since
	 * the loops that use j declare their own.
	 */
	int j;
	
	/**
	 * Result of the first vehicle whose checkLoseState returned nonzero in the current physics
	 * step. render resets it to 0 each step, and any value above 0 sends the run into the lose
	 * branch.
	 */
	int losestate;

   	/**
   	 * Indices into mTexConns. They must match the order in which the constructor adds textures,
   	 * because each mTexConns.get(TEX_...) there sets the filter on the texture that was just
   	 * added.
   	 */
   	public static final int TEX_JOINT = 7;
	public static final int TEX_RAILWAYSTATIC = 6;
	public static final int TEX_ROADWAYSTATIC = 5;
	public static final int TEX_ROPE = 4;
	public static final int TEX_RAILWAY = 3;
	public static final int TEX_ROADWAY = 2;
	public static final int TEX_STEEL = 1;
	public static final int TEX_WOOD = 0;

	/**
	 * When true, pan returns false without moving the camera. It is false by default, so every pan
	 * clamps the camera to the stage.
	 */
	private  boolean mAllowPanToOutside=false;
	/**
	 * Radius-like size handed to each Anchor that parseSVG creates from an "anchor" circle.
	 */
	private float mAnchorSize=0.4f;

	/**
	 * Debug renderer. dispose frees it if it was ever set.
	 */
	private Box2DDebugRenderer mRenderer;
	/**
	 * All on-screen buttons. They are rebuilt in a fixed order by every setAsActive and looked up
	 * by id through getButtonByID.
	 */
	private Array<Button> mButtons;

	/**
	 * Fixed anchor points read from the SVG. updateJoints joins any beam or rope end that sits
	 * exactly on one of them.
	 */
	private Array<Anchor> mAnchors=new Array<Anchor>();
	private Array<TextureRegion> mTexConns;
	private float mAspectRatio;
	/**
	 * Largest extent a beam may have on each axis, in world units. addObject rejects wider beams,
	 * updateDraggingPoint clips the drag to this span, and checkAnchorConnHit scales its snap
	 * radius by it. mRopeMatrixSize plays the same role for ropes, with a span of 10.
	 */
	private float mBeamMatrixSize=3;
	private OrthographicCamera mCam;
	/**
	 * Steel's share of mMaxForce in getMaxForce. Steel to steel gives 8600 × 0.9 = 7740.
	 */
	private float mConnSteelForceFactor=0.9f;
	/**
	 * Every connection on the stage: static level ways, beams the level starts with, and drawn
	 * pieces. The list is ordered (see the constructor) because updateJoints joins each connection
	 * only with those before it, and undo relies on the mN numbers of the drawn pieces.
	 */
	private Array<Conn> mConns=new Array<Conn>();
	/**
	 * winstate holds the last vehicle's checkWinState result. winCount counts, within one step,
	 * the vehicles that meet their goal.
	 */
	boolean winstate;	
	/**
	 * Only declared and never read in the shown code.
	 */
	float perWoodScaleFactor;
	int winCount=0;
	/**
	 * When true, render skips all drawing and only steps the simulation.
	 */
	private boolean mDebug=false;
	/**
	 * Engine sound volume, kept in the range 0.1 to 1.0 by keyTyped and persisted under
	 * VEHICLES_MUSIC_VOLUME.
	 */
	private float mMusicVolume;
	/**
	 * Fixed physics step. render advances the world by mDeltaTime = 1/60 s whatever the frame
	 * time, and passes the inverse to getReactionForce, which takes an inverse time step, to get
	 * forces.
	 */
	private float mInvDeltaTime = 60.0f;
	private float mDeltaTime = 1.0f / mInvDeltaTime;

	/**
	 * Unprojected touch positions in world units. The touch-down pair and the drag pair feed the
	 * two-finger zoom, and mTouchDownPoint minus mDraggPoint is the pan offset.
	 */
	private Vector3 mDraggPoint=new Vector3();
	private Vector3 mDraggPoint1=new Vector3();
	private Vector3 mTouchDownPoint=new Vector3();
	private Vector3 mTouchDownPoint1=new Vector3();
	private Vector3 mTouchUpPoint=new Vector3();

    private float mHeight;
	/**
	 * Magnitude of gravity. resetWorld creates each world with the vector (0, -mG).
	 */
	private float mG = 9.81f;
	/**
	 * Spacing of the grid dots. deleteObjects also uses it as the tap threshold: a delete drag
	 * shorter than 1 unit counts as a tap, and a tap deletes only a piece closer than 1 unit.
	 */
	private float mGridSize=1.0f;
	/**
	 * render destroys a joint whose two anchor points drift more than 0.5 units apart, even when
	 * its force stays under the limit.
	 */
	private float mJointMaxDist=0.5f;
	/**
	 * Cost of one piece of each material. getCurrentScore charges this per piece plus a length
	 * term.
	 */
	private long mValueRopes=500;
	private long mValueBeamsWood=250;
	private long mValueBeamsSteel=700;
	private long mValueBeamsRoadway=1000;
	private long mValueBeamsRailway=1000;
	/**
	 * Passed to every Conn.addToWorld call.
	 */
	private float mRopeMaxForce=6000;
	private float mRopeMatrixSize=10;
	/**
	 * Font handed to every Button.render call.
	 */
	private BitmapFont mFont32;

	
	/**
	 * Level currently loaded. It selects the SVG, background, vehicles, pre-built beams, way type
	 * and preference keys.
	 */
	private int mStageNr;
	/**
	 * Top-level mode. SIMULATING steps physics in render, BUILDING accepts drawing, and WIN or
	 * LOSE are entered from the simulation step. The touch handlers act only in SIMULATING and
	 * BUILDING.
	 */
	private int mState;
	private final int STATE_SIMULATING=0;
	private final int STATE_BUILDING=1;
	private final int STATE_WIN=2;	
	private final int STATE_LOSE=3;
	
	/**
	 * Sub-state while building. PAN makes drags move the camera, ZOOM is set during two-finger
	 * gestures, INSERT lasts while a new piece is being dragged, and DELETE follows the delete
	 * button.
	 */
	private int mStateBuilding;
	private final int STATE_BUILDING_PAN=0;
	private final int STATE_BUILDING_ZOOM=1;
	private final int STATE_BUILDING_INSERT=2;
	private final int STATE_BUILDING_DELETE=3;

	private TextureRegion mTexCursor;
	/**
	 * Cursor size in world units at zoom 1, set in setAsActive to viewportHeight / 6.
	 */
	private float mCursorSize;
    private BitmapFont mFont64;

	/**
	 * Pulse value passed to the connection and anchor render calls. In building mode render moves
	 * it through the range 0.5 to 1.
	 */
	private float mDrawingJointsHighlightFactor;
	/**
	 * Closed polygons from SVG paths labelled "invalid". isAllowedPoint rejects any point inside
	 * one of them.
	 */
	private Array<Polygon> mInvalids;
	/**
	 * Sort order that resetWorld applies to mConns before re-adding the connections to the new
	 * world.
	 */
	private ConnComparator mConnComparator;
	/**
	 * Stage size from the SVG. setAsActive uses mWidth as the viewport width and the viewport
	 * height comes from the aspect ratio. Static ways and drawn pieces also receive mWidth.
	 */
	private float mWidth;
	/**
	 * Highest level number. setMaxStageNr sets it to 30, and getStageName and setMaxForceFactor
	 * accept levels 1 to 30.
	 */
	public int mMaxStageNr;
	private TextureRegion mTexBackground;

	private TextureRegion mTexGrid;
	private Array<StaticBody> mStatics=new Array<StaticBody>();
	/**
	 * Vehicle start and finish points, indexed by the number in the SVG labels start_n and
	 * finish_n. addVehicles reads them by index.
	 */
	private Array<Vector2> mStarts;
	/**
	 * Stage foreground images placed from SVG rectangles.
	 */
	private Array<StageForeground> mForegrounds;

	/**
	 * Every joint addJoint creates, each with its break force. render destroys and removes broken
	 * joints, and clearJoints destroys the rest.
	 */
	private Array<StageJoint> mJoints;
	private Array<Vehicle> mVehicles;
	private Array<Vector2> mFinishes;
	/**
	 * Texture stretched along the piece being drawn, as a preview.
	 */
	private TextureRegion mTexBeamDraw;	
	
	/**
	 * Non-null while a timer task is pending. It is written from both the render thread and the
	 * java.util.Timer thread. The lose branch in render only starts while it is null.
	 */
	private Timer mTimerMsg=null;
	/**
	 * Endpoints of the piece being drawn, or the corners of the delete rectangle. touchUp,
	 * updateDraggingPoint and checkAnchorConnHit write them.
	 */
	private Vector2 mDrawingStart;
	private Vector2 mDrawingEnd;
	/**
	 * Set by updateDraggingPoint. render draws the preview red when the end is not allowed, and
	 * green when it lands on an anchor or on the end of a non-static connection.
	 */
	public boolean mIsAllowedPoint;
	public boolean mIsAnchorEndPoint;

	/**
	 * Stores the camera and handler, creates the empty lists, reads the saved engine volume (0.8
	 * by default) and loads the font and the shared textures. The level itself is loaded later by
	 * setAsActive.
	 */
	public Stage(boolean showGrid, OrthographicCamera camera, float aspectRatio, Scores scores,
			IActivityRequestHandler handler) {
		myHandler = handler;
		// With ordered set to true, removeIndex and removeValue on this libGDX Array shift the
		// later elements down instead of moving the last element into the gap. That keeps the
		// connection order that updateJoints depends on.
		mConns.ordered = true;
		mConnComparator = new ConnComparator();
		mInvalids = new Array<Polygon>();
		mShowGrid = showGrid;
		mJoints = new Array<StageJoint>();
		mDrawingStart = new Vector2();
		mDrawingEnd = new Vector2();
		mVehicles = new Array<Vehicle>();
		mStarts = new Array<Vector2>();
		mFinishes = new Array<Vector2>();
		mForegrounds = new Array<StageForeground>();
		mDrawingJointsHighlightFactor = 0;
		setMaxStageNr();
		// Reads the same preference file and key that keyTyped writes, so a changed volume
		// survives a restart.
		mMusicVolume = Gdx.app.getPreferences("in.moregames.buildit.common").getFloat("VEHICLES_MUSIC_VOLUME", 0.8f);
		mCam = camera;
		mAspectRatio = aspectRatio;
		// Loads the button font with linear filtering, so text stays smooth when scaled with the
		// camera.
		mFont32 = new BitmapFont(Gdx.files.internal("images/west_england-64.fnt"),
				Gdx.files.internal("images/west_england-64.png"), false);
		mFont32.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexCursor = new TextureRegion(new Texture(Gdx.files.internal("images/cursor.png")));
		mTexCursor.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexBeamDraw = new TextureRegion(new Texture(Gdx.files.internal("images/draw.png")));
		mTexBeamDraw.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexGrid = new TextureRegion(new Texture(Gdx.files.internal("images/grid.png")));
		mTexGrid.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Textures are added in TEX_WOOD to TEX_JOINT order. Each one is filtered right after it
		// is added, using the index that add just occupied.
		mTexConns = new Array<TextureRegion>();
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/wood.png"))));
		mTexConns.get(TEX_WOOD).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/steel.png"))));
		mTexConns.get(TEX_STEEL).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/roadway.png"))));
		mTexConns.get(TEX_ROADWAY).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/railway.png"))));
		mTexConns.get(TEX_RAILWAY).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/rope.png"))));
		mTexConns.get(TEX_ROPE).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/roadwaystatic.png"))));
		mTexConns.get(TEX_ROADWAYSTATIC).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/railwaystatic.png"))));
		mTexConns.get(TEX_RAILWAYSTATIC).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/joint.png"))));
		mTexConns.get(TEX_JOINT).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mButtons = new Array<Button>();
	}
	
	/**
	 * Returns WOOD, STEEL, RAILWAY, ROADWAY or ROPE for the matching connection types, and WAY for
	 * any other static connection. It returns null for a type that is none of the five and not
	 * static.
	 */
	private ObjectType ConTypetoObjectType(Conn conType) {
		ObjectType objType = null;
		switch ( conType.mType) {
		case WOOD:
			objType = ObjectType.BEAM_WOOD;
			break;
		case STEEL:
			objType = ObjectType.BEAM_STEEL;
			break;
		case RAILWAY:
			objType = ObjectType.BEAM_RAILWAY;
			break;
		case ROADWAY:
			objType = ObjectType.BEAM_ROADWAY;
			break;
		case ROPE:
			objType = ObjectType.ROPE;
			break;
		default:
			// All static types reach this default branch, so every static way counts as WAY, with
			// force factor 1.0, in getMaxForce.
			if (conType.isStatic())
				objType = ObjectType.WAY;	
			break;
		}
		return objType;
	}
	
	/**
	 * Refuses a second joint between the same two bodies by scanning both bodies' joint lists, and
	 * returns null in that case, so callers leave their stored rope joints unchanged. Otherwise it
	 * creates a revolute joint at the given point with motor and limit off, so the bodies pivot
	 * freely. It then records the joint in mJoints with maxForce, which render uses to break it.
	 */
	private RevoluteJoint addJoint(Body bodyA, Body bodyB, Vector2 anchor, float maxForce, boolean isDeletable) {
		RevoluteJoint joint=null;
		Array<JointEdge> la = bodyA.getJointList();
		Array<JointEdge> lb = bodyB.getJointList();
		// controllo che non ci sia gia' un joint tra i due body
		for (int i = 0; i < la.size; i++) {
			// A joint in bodyA's list may have bodyB on either of its two sides, so both sides are
			// compared.
			if (la.get(i).joint.getBodyA().equals(bodyB) || la.get(i).joint.getBodyB().equals(bodyB))
				return joint;
		}
		for (int i = 0; i < lb.size; i++) {
			if (lb.get(i).joint.getBodyA().equals(bodyA) || lb.get(i).joint.getBodyB().equals(bodyA))
				return joint;
		}
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(bodyA, bodyB, new Vector2(anchor));
		// The cast holds because a RevoluteJointDef always yields a RevoluteJoint.
		joint = (RevoluteJoint) mWorld.createJoint(def);
		joint.setMotorSpeed(0);
		joint.setMaxMotorTorque(0);
		joint.enableLimit(false);
		joint.enableMotor(false);
		// Only joints recorded here are checked for breaking in render and destroyed by
		// clearJoints.
		mJoints.add(new StageJoint(joint,maxForce));
		return joint;
	}
	
	/**
	 * Inserisce un oggetto sulla mappa
	 * @param type il tipo di oggetto (Fune, Travi di legno/rotaie)
	 * @param point1 estremo iniziale
	 * @param point2 estremo finale
	 * @param oneShotTag se true assegna all'oggetto il numero d'ordine successivo al massimo esistente
	 * @param endPointsEqual se true la connessione esiste gia' e le quantita' dei bottoni non vengono aggiornate
	 */
	private void addObject(Conn.ConnType type, Vector2 point1, Vector2 point2,	boolean oneShotTag, boolean endPointsEqual) {
		// Rounds both endpoints in place onto the integer grid. The caller's vectors
		// (mDrawingStart and mDrawingEnd, or the level point lists) change too. All later endpoint
		// tests use exact equality on these whole numbers.
		point1.set(Math.round(point1.x), Math.round(point1.y));
		point2.set(Math.round(point2.x), Math.round(point2.y));
		// A piece is added only if it has nonzero length, the wood budget allows one more, neither
		// end lies in an invalid area, the same pair is not already present, and it spans at most
		// 10 units on each axis for a rope or 3 for any other type. For example, a wood beam from
		// (0,0) to (3,3) passes but one to (4,0) fails. The material check compares the drawn wood
		// count with the budget whatever the type.
		if (point1.dst(point2)>0 && checkAvailableObjectMaterial() && isAllowedPoint(point1) && isAllowedPoint(point2) 
				&& !checkDuplicateObject(point1, point2) && ((type==Conn.ConnType.ROPE && Math.abs(point1.x-point2.x)<=mRopeMatrixSize && Math.abs(point1.y-point2.y)<=mRopeMatrixSize) 
				|| (type!=Conn.ConnType.ROPE && Math.abs(point1.x-point2.x)<=mBeamMatrixSize && Math.abs(point1.y-point2.y)<=mBeamMatrixSize))) {
			// The body enters the world right away. Joints to other pieces are made only by
			// updateJoints when the simulation starts.
			Conn conn = new Conn(type,point1,point2,mWidth, endPointsEqual);
			conn.addToWorld(mWorld, mRopeMaxForce);
			
			// assegna il numero d'ordine successivo al massimo
			if (oneShotTag) {
				// Numbers the piece one above the highest mN present, so existing 1, 2 and 5 give
				// 6. undo removes the connection holding the highest number first.
				int maxN=0;
				conn.mN=0;
				for (int i = 0; i < mConns.size; i++) {
					if(mConns.get(i).mN > maxN)
						maxN = mConns.get(i).mN;						
				}
				conn.mN = maxN + 1;
			}
			mConns.add(conn);

			// Level-supplied beams skip the recount, so the counters stay at the zeros set by
			// setAsActive.
			if (!endPointsEqual)
				updateButtonsQuantities();
		}
	}
    

    /**
     * Builds the vehicles for mStageNr. Levels 9, 18 and 22 place several vehicles using start and
     * finish indices 1 and 2, so their SVGs must define those labels. Any exception, such as a
     * missing start index, ends the method quietly: vehicles already added stay, and the volume is
     * not applied.
     */
    private void addVehicles()
    {
        try {
            // Levels 1, 5, 6 and 8, and any number not listed, fall through to the default single
            // car.
            switch(mStageNr) {
                case 2: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,20,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    lVehicle.addPartLoad(0, 1, 10, .1f);
                    lVehicle.addPartLoad(1, 1, 10, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 3: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,28,.1f,mStarts.get(0),new Vector2(6,0),1,1,7000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 4: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,20,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    lVehicle.addPartLoad(0, 1, 10, .1f);
                    lVehicle.addPartLoad(1, 1, 10, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 7: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR,5,.1f,mStarts.get(0),new Vector2(18,0),1,1,500,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 9: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,25,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,25,.1f,mStarts.get(1),new Vector2(6,0),1,1,800,mFinishes.get(1),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 10: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR,5,.1f,mStarts.get(0),new Vector2(4,0),1.5f,1,900,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 11: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,10,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 12: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,15,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 13: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,28,.1f,mStarts.get(0),new Vector2(6,0),1,1,7000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 14: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 15: {
                    // This level's vehicle is given a negative second vector and false in the
                    // next-to-last argument, like the other types ending in _RL.
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR_RL,10,.1f,mStarts.get(0),new Vector2(-16,0),1,1,500,mFinishes.get(0),false,false,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                // Stacked labels share one setup: levels 16, 27 and 28 use the same car, as do 17,
                // 20 and 24.
                case 16:
                case 27:
                case 28: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,25,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 17:
                case 20:
                case 24: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,10,.1f,mStarts.get(0),new Vector2(6,0),0.8f,0.6f,1100,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 10, .1f);
                    lVehicle.addPartLoad(0, 2, 10, .3f);
                    lVehicle.addPartLoad(1, 3, 10, .5f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 18: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR,15,.1f,mStarts.get(0),new Vector2(12,0),1,1,600,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR_RL,15,.1f,mStarts.get(1),new Vector2(-12,0),1,1,600,mFinishes.get(1),false,false,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 19: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,3,.1f,mStarts.get(0),new Vector2(10,0),1,1,6000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 21: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,9,.1f,mStarts.get(0),new Vector2(15,0),1,1,1000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 22: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,15,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.POLICE_CAR_RL,15,.1f,mStarts.get(1),new Vector2(-6,0),1,1,800,mFinishes.get(1),false,false,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,15,.1f,mStarts.get(2),new Vector2(6,0),1,1,800,mFinishes.get(2),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 23: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,10,.1f,mStarts.get(0),new Vector2(7,0),2,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 25: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 26: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,14,.1f,mStarts.get(0),new Vector2(15,0),1,1,1000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 29: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 30: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                default: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,45,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                }
            }
            // Applies the stored volume to the new vehicles. The catch below skips this call when
            // building a vehicle fails.
            setVehiclesMusicVolume();
        }
        catch(Exception e){}
    }

    /**
     * Returns the id of the first button in list order whose checkPressed accepts the point, or -1
     * if none does. touchDown and touchUp pass true to show the pressed effect, and touchDragged
     * passes false.
     */
    private int checkButton(Vector2 aTouchPoint,boolean aShowPressedEffect) {
        int lPressed=-1;
        for(int i = 0;i < mButtons.size;++i) {
            // Digit buttons, ids 101 to 120, are display only and are never reported as pressed.
            if((mButtons.get(i).mId < 121) && (mButtons.get(i).mId >= BUTTON_NUMBERS))
                continue;
            if(mButtons.get(i).checkPressed(aTouchPoint,mCam,aShowPressedEffect)) {
                lPressed=mButtons.get(i).mId;
                break;
            }
        }
        return lPressed;
    }

    /**
     * Reports whether any connection, including static ways and level beams, already joins the two
     * points, in either direction. For example, (3,0) to (0,0) matches a stored (0,0) to (3,0).
     * Each stored endpoint is rounded in place before the comparison.
     */
    private boolean checkDuplicateObject(Vector2 aP1,Vector2 aP2) {
        for(int i=0; i < mConns.size; ++i) {
            Vector2 lP3=mConns.get(i).mP1;
            Vector2 lP4=mConns.get(i).mP2;
            lP3.set(Math.round(lP3.x),Math.round(lP3.y));
            lP4.set(Math.round(lP4.x),Math.round(lP4.y));
            if((lP3.x == aP1.x && lP3.y == aP1.y && lP4.x == aP2.x && lP4.y == aP2.y) || (lP3.x == aP2.x && lP3.y == aP2.y && lP4.x == aP1.x && lP4.y == aP1.y))
                return true;
        }
        return false;
    }

    /**
     * Destroys every recorded joint in the world, then empties the list. render removes a broken
     * joint from mJoints when it destroys it, so no joint is destroyed twice.
     */
    private void clearJoints() {
        for (int i = 0; i < mJoints.size; ++i) {
            RevoluteJoint lJoint= mJoints.get(i).mJoint;
            mWorld.destroyJoint(lJoint);
        }
        mJoints.clear();
    }

    /**
     * Empties every level list and disposes the vehicles when the stage is left. It does not
     * remove bodies from mWorld or dispose the world. The next setAsActive starts from these empty
     * lists.
     */
    private void clearObjects() {
        mJoints.clear();
        mConns.clear();
        mStatics.clear();
        mAnchors.clear();
        mInvalids.clear();
        for(int i = 0; i < mVehicles.size; ++i) {
            mVehicles.get(i).dispose();
        }
        mVehicles.clear();
        mStarts.clear();
        mFinishes.clear();
        mForegrounds.clear();
    }

    /**
     * Removes one drawn piece by index. It ignores out-of-range indices, static ways and
     * connections flagged mIsAlreadyExist, and recounts the materials only when something was
     * removed.
     */
    private void deleteDrawingObject(int aConnId) {
        if(aConnId < 0 || aConnId >= mConns.size)
            return;
        if(!mConns.get(aConnId).isStatic() && !mConns.get(aConnId).mIsAlreadyExist) {
            mConns.get(aConnId).removeFromWorld(mWorld);
            mConns.get(aConnId).dispose();
            mConns.removeIndex(aConnId);
            updateButtonsQuantities();
        }
    }

    /**
     * Deletes drawn pieces in one of two ways, chosen by how far the delete drag went. Static ways
     * and connections flagged mIsAlreadyExist are never removed.
     */
    private void deleteObjects(Vector2 aPos1, Vector2 aPos2) {
        Vector2 lConnPos=new Vector2();
        int lDeletedConn=-1;
        Array<Conn> lDelete=new Array<>();
        float lDist=Float.MAX_VALUE;
        // A drag shorter than mGridSize counts as a tap. It removes at most the one piece nearest
        // the touch.
        if(aPos1.dst(aPos2) < mGridSize) {
            for (int i = 0; i < mConns.size; ++i) {
                if (mConns.get(i).isStatic() || mConns.get(i).mIsAlreadyExist)
                    continue;
                Vector2 lP1 = mConns.get(i).mP1;
                Vector2 lP2 = mConns.get(i).mP2;
                float lDx = lP2.x - lP1.x;
                float lDy = lP2.y - lP1.y;
                if (lDx == 0 && lDy == 0)  // zero length
                    continue;
                // The touch is projected onto the segment's line. t is the fraction of the way
                // from mP1 to mP2, clamped to the ends below. For example, segment (0,0) to (3,0)
                // and touch (1.2,0.5) give t = 3.6/9 = 0.4, nearest point (1.2,0) and distance
                // 0.5.
                float lT = ((aPos1.x - lP1.x) * lDx + (aPos1.y - lP1.y) * lDy) / (lDx * lDx + lDy * lDy);
                if (lT < 0) { //behind p1
                    lConnPos.set(lP1.x,lP1.y);
                } else if (lT > 1) { //past p2
                    lConnPos.set(lP2.x,lP2.y);
                } else { //somewhere on segment
                    lConnPos.set(lP1.x+lT*lDx,lP1.y+lT*lDy);
                }
                if(lConnPos.dst(aPos1) < lDist) {
                    lDist=lConnPos.dst(aPos1);
                    lDeletedConn=i;
                }
            }
            // The nearest piece is removed only when it lies closer than mGridSize. With the
            // example above, 0.5 < 1, so it goes.
            if(lDeletedConn >=0 && lDist < mGridSize) {
                mConns.get(lDeletedConn).removeFromWorld(mWorld);
                mConns.get(lDeletedConn).dispose();
                mConns.removeIndex(lDeletedConn);
            }
            // The counts are refreshed even when no piece was near enough.
            updateButtonsQuantities();
        }
        else {
            // A longer drag builds the rectangle spanned by the two corners, closed by repeating
            // the first corner, as Polygon's tests use it.
            Polygon lSelection = new Polygon();
            lSelection.mPoints.add(new Vector2(aPos1.x, aPos1.y));
            lSelection.mPoints.add(new Vector2(aPos2.x, aPos1.y)); //selection rectangle
            lSelection.mPoints.add(new Vector2(aPos2.x, aPos2.y));
            lSelection.mPoints.add(new Vector2(aPos1.x, aPos2.y));
            lSelection.mPoints.add(new Vector2(aPos1.x, aPos1.y));
            for (int i = 0; i < mConns.size; ++i) {
                if (mConns.get(i).isStatic())
                    continue;
                Vector2 lP1 = mConns.get(i).mP1;
                Vector2 lP2 = mConns.get(i).mP2;
                // A piece is selected when either end lies inside the rectangle, or when its
                // segment crosses the border even though both ends are outside.
                if(!lSelection.checkPointInside(lP1) && !lSelection.checkPointInside(lP2))
                    if(!lSelection.checkSegmentBorderIntersection(lP1,lP2))
                        continue;
                // Level-supplied beams are tested only after the geometry test, and are skipped
                // like static ways.
                if(mConns.get(i).mIsAlreadyExist)
                    continue;
                // Bodies leave the world during the scan. Disposal and list removal wait until the
                // scan ends, so the indices the loop walks do not shift under it.
                mConns.get(i).removeFromWorld(mWorld);
                lDelete.add(mConns.get(i));
            }
            if (lDelete.size > 0) {
                for (Conn conn : lDelete) {
                    conn.dispose();
                    // removeValue with identity true removes this exact Conn instance, not an
                    // equal one.
                    mConns.removeValue(conn,true);
                }
            }
            updateButtonsQuantities();
        }
    }

    /**
     * Returns the list index of the first button with the given id, or -1 when none has it.
     */
    private int getButtonByID(int aId) {
        int lIndex=-1;
        for(int i=0;i < mButtons.size;++i)
        {
            if(mButtons.get(i).mId==aId) {
                lIndex=i;
                break;
            }
        }
        return lIndex;
    }

    /**
     * Sums the lengths of all non-static connections of one type, including level-supplied beams.
     * For example, two wood beams of lengths 3 and 4.24 give 7.24. getCurrentScore uses the total.
     */
    private float getConnsSize(Conn.ConnType aType) {
        float lTotal=0;
        for(int i=0; i < mConns.size; ++i)
            if (!mConns.get(i).isStatic())
                if(mConns.get(i).mType == aType)
                    lTotal+=mConns.get(i).mP1.dst(mConns.get(i).mP2);

        return lTotal;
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
		// The table is symmetric in its two arguments. A pair of one material gives mMaxForce ×
		// its factor, mixed materials give mMaxForce × the mean of both factors, and ANCHOR or WAY
		// counts as 1.0. For example, rope with anchor gives 8600 × 1.4 / 2 = 6020. ANCHOR or WAY
		// paired with ANCHOR or WAY hits an inner default and stays 0. A null argument throws
		// NullPointerException at the enum switch.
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
		case WAY:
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
		// Requires a live mWorld, because anchors, ground edges and connections are added to it
		// while parsing. Circles give anchors, start and finish points and the grid range.
		// Rectangles give foregrounds. Polygons give ground, ways, level beams and invalid areas.
		SVG objSVG = new SVG(fileName);
		Anchor objAnchor;
		Conn objConn;
		StaticBody objStatic;
		String strWayType;
		// The stage size sets the camera viewport in setAsActive and is handed to each connection.
		mWidth = objSVG.mWidth;
		mHeight = objSVG.mHeight;

		// grid init
		mGridOn = 0.0f;
		// Without grid_on or grid_off circles, the grid covers the whole stage height.
		mGridOff = mHeight;

		// iterates through all circles
		for (int i = 0; i < objSVG.mCircles.size; i++) {
			// Labels are compared case-insensitively here and for grid_on, grid_off, ground, way
			// and invalid. The start_ and finish_ prefixes must match exactly.
			if (objSVG.mCircles.get(i).mLabel.compareToIgnoreCase("anchor") == 0) {
				objAnchor = new Anchor(objSVG.mCircles.get(i).mCenter, mAnchorSize);
				objAnchor.addToWorld(mWorld);
				mAnchors.add(objAnchor);
			} else if (objSVG.mCircles.get(i).mLabel.startsWith("start_")) {
				// Each start circle appends one slot, then fills slot n only if it already exists.
				// With start_0 then start_1, both are filled. With start_1 first, the list has one
				// slot and 1 + 1 > 1, so nothing is set; start_0 then fills slot 0 and slot 1
				// stays (0,0). Integer.parseInt throws NumberFormatException for a non-numeric
				// suffix, which leaves setAsActive.
				int n = Integer.parseInt(objSVG.mCircles.get(i).mLabel.replace("start_", ""));
				mStarts.add(new Vector2()); // yep i add a point and set it
											// later
				if ((n + 1) <= mStarts.size) {
					mStarts.get(n).set(objSVG.mCircles.get(i).mCenter);
				}
			} else if (objSVG.mCircles.get(i).mLabel.startsWith("finish_")) {
				// Finish points follow the same append-then-set rule as start points.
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
			// A rectangle labelled foreground_X draws levels/foreground<stage>_X.png. Rectangles
			// whose image file is missing are skipped.
			if (objSVG.mRects.get(i).mLabel.startsWith("foreground_")) {
				StageForeground objForeground = new StageForeground();

				String str = objSVG.mRects.get(i).mLabel.replace("foreground_", "");

				if (Gdx.files.internal("levels/foreground" + mStageNr + "_" + str + ".png").exists()) {
					objForeground.mTex = new TextureRegion(new Texture(Gdx.files.internal("levels/foreground" + mStageNr
							+ "_" + str + ".png")));
					// The rectangle's mP is its centre, so half the size is subtracted to get the
					// lower-left corner that SpriteBatch.draw expects.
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
				// Each pair of consecutive vertices becomes one edge body, so a polyline with k
				// vertices gives k - 1 edges. The polyline is not closed.
				for (int j = 0; j < (objSVG.mPolys.get(i).mVertices.size - 1); j++) {
					objStatic = new StaticBody(StaticBody.StaticBodyType.EDGE, objSVG.mPolys.get(i).mVertices.get(j),
							objSVG.mPolys.get(i).mVertices.get(j + 1), 0.0f, restitution);
					objStatic.addToWorld(mWorld);
					mStatics.add(objStatic);
				}
			} else if (objSVG.mPolys.get(i).mLabel.compareToIgnoreCase("way") == 0) {
				for (int j = 0; j < (objSVG.mPolys.get(i).mVertices.size - 1); j++) {
					// Any way type other than ROADWAY, including a null one, produces static
					// railway pieces.
					if (mWayType != WayType.ROADWAY) {
						objConnectionType = Conn.ConnType.STATIC_RAILWAY;
					} else {
						objConnectionType = Conn.ConnType.STATIC_ROADWAY;
					}
					// Static ways go into mConns. They are drawn, snapped to by checkAnchorConnHit
					// and joined by updateJoints like other connections.
					objConn = new Conn(objConnectionType, objSVG.mPolys.get(i).mVertices.get(j),
							objSVG.mPolys.get(i).mVertices.get(j + 1), mWidth, false);

					objConn.addToWorld(mWorld, mRopeMaxForce);

					mConns.add(objConn);
				}
			} else if (objSVG.mPolys.get(i).mLabel.indexOf("beamway_") > -1) {
				// The suffix after beamway_ selects road, rail, wood or steel.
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
					// Segments of an unknown suffix are skipped.
					if (objConnectionType != null) {
						// Built with true as the last constructor argument, the same argument
						// addObject passes for level-supplied beams.
						objConn = new Conn(objConnectionType, objSVG.mPolys.get(i).mVertices.get(j),
								objSVG.mPolys.get(i).mVertices.get(j + 1), mWidth, true);

						objConn.addToWorld(mWorld, mRopeMaxForce);

						mConns.add(objConn);
					}
				}
			} else if (objSVG.mPolys.get(i).mLabel.compareToIgnoreCase("invalid") == 0) {
				// The polygon is closed by appending its first vertex again, as the delete
				// rectangle is.
				Polygon objPolygon = new Polygon();

				for (int j = 0; j < objSVG.mPolys.get(i).mVertices.size; j++) {
					Vector2 point = new Vector2(objSVG.mPolys.get(i).mVertices.get(j));
					objPolygon.mPoints.add(point);
				}
				Vector2 point = new Vector2(objSVG.mPolys.get(i).mVertices.get(0));
				objPolygon.mPoints.add(point);

				mInvalids.add(objPolygon);
			}
		}
		// Always reports success. setAsActive's SVG check is kept for this return value.
		return true;
	}

	/**
	 * Rebuilds the physics world and adds all objects again
	 */
	private void resetWorld() {
		// Takes every body out of the old world and disposes the vehicles and the world. It skips
		// all of this on the first call, when no world exists yet. Vehicles are not recreated
		// here; callers run addVehicles afterwards.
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
			// Disposing the world after removing the bodies leaves the Conn, StaticBody and Anchor
			// objects reusable for the new world.
			mWorld.dispose();
		}
		mWorld = null;
		// doSleep is true, so resting bodies may sleep.
		mWorld = new World(new Vector2(0.0f, -mG), true);

		// restore objects
		mConns.sort(mConnComparator);
		// The list was just sorted with mConnComparator, so connections re-enter the world in that
		// order. updateJoints walks the same order.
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
		// Each list is freshly allocated before it is filled, so points from a previously loaded
		// level never carry over.
		beamexistingRail = new Array<Vector2>();
		getRailBeamConnection(levelNo);

		beamexistingWood = new Array<Vector2>();
		getWoodBeamConnection(levelNo);

		beamexistingRoad = new Array<Vector2>();
		getRoadBeamConnection(levelNo);

		beamexistingSteel = new Array<Vector2>();
		getSteelBeamConnection(levelNo);

	}

	/**
	 * Adds the pre-existing beams between consecutive points as connections
	 */
	private void LoadExistingConnections() {
		// Each pair of consecutive points in a list becomes one beam, in the order wood, road,
		// rail, steel. Each beam passes through addObject's checks and gets the next mN number. A
		// (0,0) entry splits chains because a pair that includes it spans more than 3 on some axis
		// for every shown point, so that pair is rejected. Repeated points give zero length and
		// are skipped.
		Conn.ConnType objConnectionType;
		for (int j = 0; j < beamexistingWood.size - 1; j++) {
			objConnectionType = Conn.ConnType.WOOD;
			if (objConnectionType != null) {
				// Passes true to number the piece and true to mark it as level-supplied, so the
				// material counts are not refreshed.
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
		// Level 12 lists two chains back to back. The pair (8,13) to (31,8) spans 23 on x and is
		// rejected, which splits them without a separator.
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
		// Target number of drawn wood beams per level. getStars compares against it, and
		// getStageWoodBeams adds 4 to make the budget. Levels outside 1 to 30 get 0.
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
		// Three stars for at most the optimum, two for up to 2 more, one otherwise. With an
		// optimum of 10: 10 beams give 3 stars, 12 give 2 and 13 give 1. Level-supplied beams are
		// not in mCurrentBeamsWood.
		int optimumWoodUsed = getOptimumWoodBeamsUsed(levelNo);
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
		// For example, level 5 has an optimum of 28, so the budget is 32.
		return getOptimumWoodBeamsUsed(levelNo) + 4;
	}

	// Adds the rail beam connection points for the given level number to the existing rail list.
	private void getRailBeamConnection(int levelNo) {
		// Level 3 lists seven points 3 apart on y = 7, which gives six rail beams from (3,7) to
		// (21,7).
		switch (levelNo) {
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

		default:
			break;
		}

	}

	// Adds the wood beam connection layout of the given level number to beamexistingWood.
	// A (0,0) entry separates one beam chain from the next.
	private void getWoodBeamConnection(int levelNo) {
		// Level 1 gives (6,6) to (9,9), then a zero-length pair that is skipped, then (9,9) to
		// (9,6).
		switch (levelNo) {
		case 1:
			beamexistingWood.add(new Vector2(6,6));
				beamexistingWood.add(new Vector2(9,9));
				beamexistingWood.add(new Vector2(9,9));
				beamexistingWood.add(new Vector2(9,6));
			break;
		case 2:
			beamexistingWood.add(new Vector2(4,5));
			beamexistingWood.add(new Vector2(7,7));
			beamexistingWood.add(new Vector2(10,7));
			beamexistingWood.add(new Vector2(13,7));
			beamexistingWood.add(new Vector2(16,5));
			
			// Groups that follow without a (0,0) are still paired across. (16,5) to (7,5) spans 9
			// on x and is rejected, while (10,7) to (7,5) fits within 3 on each axis and becomes a
			// beam.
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
			beamexistingWood.add(new Vector2(2,13));
			beamexistingWood.add(new Vector2(2,10));
			beamexistingWood.add(new Vector2(2,7));
			
			// (2,7) to (0,0) spans 7 on y, so no beam is made across the separator.
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(8,16));
			beamexistingWood.add(new Vector2(8,13));
			
			beamexistingWood.add(new Vector2(0,0));
			
			beamexistingWood.add(new Vector2(31,14));
			beamexistingWood.add(new Vector2(31,11));
			beamexistingWood.add(new Vector2(31,8));
			
		break;
		case 14:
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
			beamexistingWood.add(new Vector2(8,9));
			beamexistingWood.add(new Vector2(10,12));
			beamexistingWood.add(new Vector2(12,12));
			beamexistingWood.add(new Vector2(14,12));
			beamexistingWood.add(new Vector2(14,10));
			beamexistingWood.add(new Vector2(17,8));
			beamexistingWood.add(new Vector2(20,8));
			beamexistingWood.add(new Vector2(23,10));
			
			beamexistingWood.add(new Vector2(0,0));
			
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
			
			// (29,10) to (17,12) spans 12 on x and is rejected, so this pair starts a separate
			// short beam without a separator.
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
			// (51,20) to (50,18) fits, so the chain turns back and runs along y = 18. Pairs that
			// duplicate an earlier beam are refused by checkDuplicateObject.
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

	/**
	 * Same chain rule as the other lists. Here gaps come from spans over 3 units: level 6's
	 * (12,10) to (18,10) spans 6 on x and is dropped, leaving two road stretches. Levels that list
	 * no points get no road beams.
	 */
	private void getRoadBeamConnection(int stageNum)
	{	
		switch(stageNum)
		{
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
	 * Changes nothing when sound is off. Vehicles without music are skipped.
	 */
	private void setVehiclesMusicVolume() {
		if (mSound) {
			for (int i = 0; i < mVehicles.size; i++) {
				Vehicle objVehicle = mVehicles.get(i);
				if (objVehicle.mMusic != null) {
					objVehicle.mMusic.setVolume(mMusicVolume);
				}
			}
		}		
	}

	/**
	 * Levels outside 1 to 30 leave mWayType unchanged, which is null before any valid level was
	 * set. parseSVG then builds railway ways.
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
	 * Clears the pressed look on every button. touchDragged calls it when the finger leaves a
	 * button, and touchUp on every release.
	 */
	private void unPressButtons() {
		for (int i = 0; i < mButtons.size; i++) {
			mButtons.get(i).mPressed = false;
		}
	}

	/**
	 * Finds the first connection with the highest mN above 0 and hands its index to
	 * deleteDrawingObject. Level-supplied beams are numbered too, and drawn pieces number above
	 * them. Once every drawn piece is gone, the highest number belongs to a level beam, and
	 * deleteDrawingObject refuses to remove it.
	 */
	private void undo() {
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
	 * Counts by material every connection not flagged mIsAlreadyExist. render's digit display and
	 * checkAvailableObjectMaterial read these counts.
	 */
	private void updateButtonsQuantities() {
		mCurrentBeamsWood = 0;
		mCurrentBeamsSteel = 0;
		mCurrentRopes = 0;
		mCurrentBeamsRoadway = 0;
		mCurrentBeamsRailway = 0;
		for (int i = 0; i < mConns.size; i++) {
			if (mConns.get(i).mIsAlreadyExist == false) {
				// The static types reach default and are not counted.
				switch (mConns.get(i).mType) {
				case WOOD:
					mCurrentBeamsWood++;
					break;
				case STEEL:
					mCurrentBeamsSteel++;
					break;
				case RAILWAY:
					mCurrentBeamsRailway++;
					break;
				case ROADWAY:
					mCurrentBeamsRoadway++;
					break;
				case ROPE:
					mCurrentRopes++;
					break;
				default:
					break;
				}
			}
		}

	}

    // Rebuilds all joints: anchors to connections first, then connections to each other
    private void updateJoints()
    {
        // Starts from no joints. addJoint refuses a second joint between the same two bodies, so a
        // shared endpoint gets one joint however many tests match it.
        clearJoints();

        //anchors to connections
        for (int i = 0; i < mAnchors.size; i++)
        {
            Body tmpAnchorBody = mAnchors.get(i).mBody;
            Vector2 anchorPosition = tmpAnchorBody.getPosition();
            for (int j = 0; j < mConns.size; j++)
            {
                // Only the ends of a rope's first and last segments can attach to an anchor. The
                // joint is stored as the rope's first or second end joint.
                if (mConns.get(j).mType == ConnType.ROPE)
                {
                    Vector2 ropeSegmentFirstPoint1 = mConns.get(j).mRopeSegments.get(0).mP1;
                    Vector2 ropeSegmentFirstPoint2 = mConns.get(j).mRopeSegments.get(0).mP2;
                    // Exact float equality, so an end attaches only when its coordinates match the
                    // anchor's exactly. addObject rounds drawn ends to whole numbers for this.
                    if ((
                            //anchor>>ropeFirstSegment
                            (anchorPosition.x == ropeSegmentFirstPoint1.x) && (anchorPosition.y == ropeSegmentFirstPoint1.y)) || ((anchorPosition.x == ropeSegmentFirstPoint2.x) && (anchorPosition.y == ropeSegmentFirstPoint2.y)))
                    {
                        RevoluteJoint tmpRevJoint = addJoint(tmpAnchorBody, mConns.get(j).mRopeSegments.get(0).mBody, anchorPosition, getMaxForce(ObjectType.ANCHOR, ConTypetoObjectType(mConns.get(j))), true);
                        if (tmpRevJoint != null)
                        {
                            mConns.get(j).mRopeJoint1 = tmpRevJoint;
                        }
                    }
                    // With a single segment, the first-segment test above already covers both of
                    // the rope's ends.
                    if (mConns.get(j).mRopeSegments.size > 1)
                    {
                        Vector2 ropeSegmentPoint1 = mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mP1;
                        Vector2 ropeSegmentPoint2 = mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mP2;
                        if ((
                                //anchor>>ropeLastSegment
                                (anchorPosition.x == ropeSegmentPoint1.x) && (anchorPosition.y == ropeSegmentPoint1.y)) || ((anchorPosition.x == ropeSegmentPoint2.x) && (anchorPosition.y == ropeSegmentPoint2.y)))
                        {
                            RevoluteJoint tmpRevJoint = addJoint(tmpAnchorBody, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, anchorPosition, getMaxForce(ObjectType.ANCHOR, ConTypetoObjectType(mConns.get(j))), true);
                            if (tmpRevJoint != null)
                            {
                                mConns.get(j).mRopeJoint2 = tmpRevJoint;
                            }
                        }
                    }
                }
                else if (!mConns.get(j).isStatic())
                {
                    // A rigid, non-static piece joins the anchor's body when either end sits on
                    // the anchor. This joint is not stored on the connection.
                    Vector2 tmpConnPoint1 = mConns.get(j).mP1;
                    Vector2 tmpConnPoint2 = mConns.get(j).mP2;
                    if ((
                            //anchor>>conn1
                            (anchorPosition.x == tmpConnPoint1.x) && (anchorPosition.y == tmpConnPoint1.y)) || (
                            //anchor>>conn2
                            (anchorPosition.x == tmpConnPoint2.x) && (anchorPosition.y == tmpConnPoint2.y)))
                    {

                        addJoint(tmpAnchorBody, mConns.get(j).mBody, anchorPosition, getMaxForce(ObjectType.ANCHOR, ConTypetoObjectType(mConns.get(j))), false);

                    }
                }

            }
        }

        // Second pass: each connection is joined to the earlier connections it shares an endpoint
        // with. A rope uses its first and last segment bodies and their outer points as its two
        // ends.
        for (int i = 0; i < mConns.size; i++)
        {
            Body body, bodyStart, bodyEnd;
            Vector2 point1, point2;
            // Static ways can take part through their own body, but a pair of two static
            // connections is skipped further down.
            if (mConns.get(i).isStatic())
            {
                body = mConns.get(i).mBody;
                bodyStart = null;
                bodyEnd = null;

                point1 = mConns.get(i).mP1;
                point2 = mConns.get(i).mP2;
            }
            else
            {
                if (mConns.get(i).mType == ConnType.ROPE)
                {
                    body = null;
                    bodyStart = mConns.get(i).mRopeSegments.get(0).mBody;
                    bodyEnd = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mBody;
                    point1 = mConns.get(i).mRopeSegments.get(0).mP1;
                    point2 = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mP2;
                }
                else
                {
                    body = mConns.get(i).mBody;
                    bodyStart = null;
                    bodyEnd = null;

                    point1 = mConns.get(i).mP1;
                    point2 = mConns.get(i).mP2;
                }
            }

            // j < i visits each unordered pair once, so a joint is made from the later connection
            // to the earlier one.
            for (int j = 0; j < i; j++)
            {
                if (j == i)
                {
                    continue;
                }

                // When the earlier connection is a rope, its ends are its first segment's mP1 and
                // its last segment's mP2.
                if (mConns.get(j).mType == ConnType.ROPE)
                {
                    Vector2 tmpRopeP1 = mConns.get(j).mRopeSegments.get(0).mP1;
                    Vector2 tmpRopeP2 = mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mP2;

                    // The else-if chain gives at most one joint per pair. The first match in the
                    // order start-start, start-end, end-start, end-end wins.
                    if ((
                            //rope>>ropeFirstSegment1
                            (point1.x == tmpRopeP1.x) && (point1.y == tmpRopeP1.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if ( mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        // When the later connection is a rope, the new joint is stored as its
                        // first end joint. render and checkRopeJoints track it there.
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint1 = tmpRevJoint;
                        }
                    }
                    else if ((
                            //rope>>ropeLastSegment1
                            (point1.x == tmpRopeP2.x) && (point1.y == tmpRopeP2.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if ( mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint1 = tmpRevJoint;
                        }
                    }
                    else if ((
                            //rope>>ropeFirstSegment2
                            (point2.x == tmpRopeP1.x) && (point2.y == tmpRopeP1.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if ( mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint2 = tmpRevJoint;
                        }
                    }
                    else if ((
                            //rope>>ropeLastSegment2
                            (point2.x == tmpRopeP2.x) && (point2.y == tmpRopeP2.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if (mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint2 = tmpRevJoint;
                        }
                    }
                }
                else if (!mConns.get(j).isStatic() || !mConns.get(i).isStatic())
                {
                    Vector2 tmpConnPoint1 = mConns.get(j).mP1;
                    Vector2 tmpConnPoint2 = mConns.get(j).mP2;

                    // A rigid connection j, or a static j for a non-static i, is matched at either
                    // of its ends. The point1 test runs first, so when both ends of i lie on j
                    // only point1 is joined.
                    if ((
                            //conn1>>conn1
                            (point1.x == tmpConnPoint1.x) && (point1.y == tmpConnPoint1.y)) || (
                            //conn1>>conn2
                            (point1.x == tmpConnPoint2.x) && (point1.y == tmpConnPoint2.y)))
                    {
                        // Later rope, earlier rigid piece: the rope end that matched is looked up
                        // on the rope's own segments.
                        if (mConns.get(i).mType == ConnType.ROPE)
                        {
                            Vector2 ropeSegmentP1 = mConns.get(i).mRopeSegments.get(0).mP1;
                            Vector2 ropeSegmentP2 = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mP2;
                            // point1 is this rope's own first-segment mP1, so this branch is the
                            // one taken. It joins bodyStart to the earlier piece's body.
                            if ((point1.x == ropeSegmentP1.x) && (point1.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if ( mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(j).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point1.x == ropeSegmentP2.x) && (point1.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if ( mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP1.x) && (point2.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP2.x) && (point2.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if ( mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                        }
                        else
                        {
                            // Two rigid pieces: one joint at point1 with the mixed-material break
                            // force, for example 6020 for wood and steel.
                            float force = getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i)));
                            RevoluteJoint tmpRevJoint = addJoint(body, mConns.get(j).mBody, point1, force, true);
                            if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                            {
                                mConns.get(i).mRopeJoint1 = tmpRevJoint;
                            }
                        }
                    }
                    else if ((
                            //conn2>>conn1
                            (point2.x == tmpConnPoint1.x) && (point2.y == tmpConnPoint1.y)) || (
                            //conn2>>conn2
                            (point2.x == tmpConnPoint2.x) && (point2.y == tmpConnPoint2.y)))
                    {
                        if (mConns.get(i).mType == ConnType.ROPE)
                        {
                            Vector2 ropeSegmentP1 = mConns.get(i).mRopeSegments.get(0).mP1;
                            Vector2 ropeSegmentP2 = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mP2;
                            // point2 is this rope's own last-segment mP2, so this branch is the
                            // one taken. It joins bodyEnd to the earlier piece's body.
                            if ((point2.x == ropeSegmentP2.x) && (point2.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                            else if ((point1.x == ropeSegmentP2.x) && (point1.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP1.x) && (point2.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP2.x) && (point2.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                        }
                        else
                        {
                            // Reached only when point1 matched neither end of the earlier piece,
                            // so the joint is placed at point2.
                            float force = getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i)));
                            RevoluteJoint tmpRevJoint = addJoint(body, mConns.get(j).mBody, point2, force, true);
                            if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                            {
                                mConns.get(i).mRopeJoint2 = tmpRevJoint;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * While simulating this ends the simulation, shows every button except Cancel and help, and
     * switches to building, returning false. While building it saves, clears the objects and
     * returns true. Any other state does nothing and returns false.
     */
    public boolean backButton()
    {
        if (mState == STATE_SIMULATING)
        {
            stopSimulation();
            for (int i = 0; i < mButtons.size; i++)
            {
                mButtons.get(i).mVisible = true;
            }
            // After all buttons are made visible, cancel and the help message are hidden again,
            // which restores the building layout.
            mButtons.get(getButtonByID(BUTTON_CANCEL)).mVisible = false;
            mButtons.get(getButtonByID(BUTTON_MSG)).mVisible = false;
            mState = STATE_BUILDING;
            return false;
        }
        else
        {
            if (mState == STATE_BUILDING)
            {
                save();
                clearObjects();
                return true;
            }
            else
            {
                return false;
            }
        }

    }

    /**
     * Snaps a touch to the nearest anchor or connection endpoint within 3 × zoom units, and sets
     * both drawing points there. At zoom 1 the radius is 3. At zoom 1/3 or below the search is
     * skipped and the method returns false.
     */
    public boolean checkAnchorConnHit(Vector3 point)
    {
        float maxdist = 0.0f;
        float mindist = 0.0f;
        // AnchorConn tap: snap drawing to the nearest anchor or connection point
        if (mBeamMatrixSize * mCam.zoom > 1.0f)
        {
            maxdist = mBeamMatrixSize * mCam.zoom;
            mindist = maxdist;
            // Rounding the touch first makes distances measure from the nearest grid point.
            final Vector2 touch = new Vector2(Math.round(point.x), Math.round(point.y));
            for (int i = 0; i < mAnchors.size; i++)
            {
                Vector2 anchorposition = mAnchors.get(i).mP;
                if (anchorposition.dst(touch) < mindist)
                {
                    mindist = anchorposition.dst(touch);
                    mDrawingStart.set(anchorposition);
                    mDrawingEnd.set(anchorposition);
                }
            }

            // Endpoints of static ways count too, so drawing can start from a level road or rail.
            for (int i = 0; i < mConns.size; i++)
            {
                Vector2 point1 = mConns.get(i).mP1;
                if (point1.dst(touch) < mindist)
                {
                    mindist = point1.dst(touch);
                    mDrawingStart.set(point1);
                    mDrawingEnd.set(point1);
                }
                final Vector2 point2 = mConns.get(i).mP2;
                if (point2.dst(touch) < mindist)
                {
                    mindist = point2.dst(touch);
                    mDrawingStart.set(point2);
                    mDrawingEnd.set(point2);
                }
            }
        }
        // True only when some candidate lay strictly closer than the radius, which also lowered
        // mindist below maxdist.
        return !(mindist >= maxdist);
    }

    /**
     * Frees the renderer, world and vehicles and nulls most lists. The stage cannot be used again
     * after this call.
     */
    public void dispose()
    {
        if (mRenderer != null)
        {
            mRenderer.dispose();
            mRenderer = null;
        }
        if (mWorld != null)
        {
            mWorld.dispose();
            mWorld = null;
        }
        mStatics.clear();
        mStatics = null;
        mAnchors.clear();
        mAnchors = null;
        for (int i = 0; i < mVehicles.size; i++)
        {
            mVehicles.get(i).dispose();
        }
        mVehicles.clear();
        mStarts.clear();
        mFinishes.clear();
        mConns.clear();
        mConns = null;
    }

    /**
     * Always returns 0, so getCurrentScore is just the negative cost of the pieces.
     */
    public long getScore(int stageNr)
    {
        long score = 0;
        return score;
    }

    public String getStageName(int stageNr)
    {
        // Any number outside 1 to mMaxStageNr gets "------".
        String str = "------";
        if (stageNr > 0 && stageNr <= mMaxStageNr)
        {
            switch (stageNr)
            {
                // A default placed first in a switch still runs only when no case matches, so
                // level 1 gets "Warm Up".
                default:
                    str = "Warm Up";
                    break;
                case 2:
                    str = "1st project";
                    break;
                case 3:
                    str = "Railways";
                    break;
                case 4:
                    str = "Straightforward";
                    break;
                case 5:
                    str = "Building blocks";
                    break;
                case 6:
                    str = "Twins";
                    break;
                case 7:
                    str = "Hop n shop";
                    break;
                case 8:
                    str = "Inequality";
                    break;
                case 9:
                    str = "Over-bridge";
                    break;
                case 10:
                    str = "Asymmetric";
                    break;
                case 11:
                    str = "HangOver bridge";
                    break;
                case 12:
                    str = "The pole";
                    break;
                case 13:
                    str = "Perfect bridge";
                    break;
                case 14:
                    str = "3 in 1";
                    break;
                case 15:
                    str = "Fast and furious";
                    break;
                case 16:
                    str = "Mid Way";
                    break;
                case 17:
                    str = "Hole in the road";
                    break;
                case 18:
                    str = "Crossroads";
                    break;
                case 19:
                    str = "Ups and Downs";
                    break;
                case 20:
                    str = "Corrupted roads";
                    break;
                case 21:
                    str = "Toy train";
                    break;
                case 22:
                    str = "3 musketeers ";
                    break;
                case 23:
                    str = "Big gaps";
                    break;
                case 24:
                    str = "Hollow Bridge";
                    break;
                case 25:
                    str = "Beam Web";
                    break;
                case 26:
                    str = "Bi-khai";
                    break;
                case 27:
                    str = "A Long journey";
                    break;
                case 28:
                    str = "Thanksgiving";
                    break;
                case 29:
                    str = "Slope town";
                    break;
                case 30:
                    str = "Twin towers";
                    break;
            }
        }
        return str;
    }

	/**
	 * Returns false when the point lies inside any polygon marked invalid in the SVG. With no
	 * invalid areas every point is allowed.
	 */
	public boolean isAllowedPoint(Vector2 p) {
		for (int i = 0; i < mInvalids.size; i++)
			if (mInvalids.get(i).checkPointInside(p))
				return false;
		return true;
	}

	/**
	 * Returns true when p sits exactly on an anchor or on an end of a non-static connection.
	 * Anchor positions are rounded in place first. updateDraggingPoint passes a rounded point, so
	 * whole numbers are compared.
	 */
	public boolean isAnchorBeamEndPoint(Vector2 p) {
		for (int i = 0; i < mAnchors.size; i++) {
			Vector2 tmp = mAnchors.get(i).mP;
			tmp.set(Math.round(tmp.x), Math.round(tmp.y));
			if (tmp.x == p.x && tmp.y == p.y)
				return true;
		}

		for (int i = 0; i < mConns.size; i++) {
			if (mConns.get(i).isStatic())
				continue;

			Vector2 tmp = mConns.get(i).mP1;
			if (tmp.x == p.x && tmp.y == p.y)
				return true;
			tmp = mConns.get(i).mP2;
			if (tmp.x == p.x && tmp.y == p.y)
				return true;
		}

		return false;
	}

	/**
	 * Exact comparison with the anchors' stored positions, without the rounding
	 * isAnchorBeamEndPoint applies.
	 */
	public boolean isAnchorPoint(Vector2 p) {
		for (int i = 0; i < mAnchors.size; i++) {
			Vector2 tmp = mAnchors.get(i).mP;
			if (tmp.x == p.x && tmp.y == p.y)
				return true;
		}

		return false;
	}

	/**
	 * '+' and '-' change the volume by 0.1, clamped to 0.1 to 1.0. For example, 1.0 with '+' stays
	 * at 1.0, and 0.2 with '-' becomes 0.1. Every key, even an unrelated one, saves the value and
	 * reapplies it.
	 */
	public void keyTyped(char character) {
		if (character == '+')
			mMusicVolume += 0.1f;
		else if (character == '-')
			mMusicVolume -= 0.1f;

		if (mMusicVolume > 1.0f)
			mMusicVolume = 1.0f;
		else if (mMusicVolume <= 0.1f)
			mMusicVolume = 0.1f;

		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		prefs.putFloat("VEHICLES_MUSIC_VOLUME", mMusicVolume);
		prefs.flush();
		setVehiclesMusicVolume();
	}

	/**
	 * Moves the camera by (dx, dy), but keeps the visible area inside the stage. Each limit is
	 * checked only on the side the camera moves toward.
	 */
	public boolean pan(float dx, float dy) {
		if (mAllowPanToOutside) {
			return false;
		}
		// With viewport width 40 and zoom 0.5, the centre is held between 10 and 30. From x = 12,
		// a pan of -5 stops at 10.
		if(dx<0 && mCam.position.x+dx < mCam.viewportWidth/2*mCam.zoom){
			mCam.position.x = mCam.viewportWidth/2*mCam.zoom;
		}
		else if( dx > 0 && (mCam.position.x+dx) > (mCam.viewportWidth- mCam.viewportWidth/2*mCam.zoom) ){
			mCam.position.x = mCam.viewportWidth- mCam.viewportWidth/2*mCam.zoom;
		}
		else{
			mCam.position.x = mCam.position.x+dx;
		}

		// Same as the x limit: a downward move is clamped at half the visible height, and an
		// upward move at the viewport height minus that half.
		if(!(dy>=0) && !(mCam.position.y+dy>=mCam.viewportHeight/2*mCam.zoom) ){
			mCam.position.y = mCam.viewportHeight/2*mCam.zoom;
		}
		else if( (dy > 0) && (mCam.position.y+dy > (mCam.viewportHeight- mCam.viewportHeight/2*mCam.zoom)) ){
			mCam.position.y = mCam.viewportHeight- mCam.viewportHeight/2*mCam.zoom;
		}
		else{
			mCam.position.y = mCam.position.y+dy;
		}
		// The camera matrices are rebuilt so the new position takes effect in this frame's
		// projection.
		mCam.update();
		return true;
	}

	public void renderBeamsLeft(SpriteBatch batch, OrthographicCamera cam, BitmapFont font) {
	}

	/**
	 * While simulating, advances the physics by one fixed step, breaks overloaded joints and
	 * decides win or loss. Then, unless mDebug is set, it draws the building view or the
	 * simulation view.
	 */
	public void render(float deltaTime, SpriteBatch batch, ImmediateModeRenderer imfr) {
		batch.setProjectionMatrix(mCam.combined);

		// Simulation is running
		if (mState == STATE_SIMULATING) {
			// One step of 1/60 s with 6 velocity and 6 position iterations, whatever deltaTime is.
			mWorld.step(mDeltaTime, 6, 6);
			for (int i = 0; i < mJoints.size; i++) {

				// getReactionForce takes the inverse time step. The vector length is the joint's
				// total load.
				force = mJoints.get(i).mJoint.getReactionForce(mInvDeltaTime).len();
				if (force > mMaxForceSim) {
					mMaxForceSim = force;
				}

				// A joint breaks on overload, or when its two anchor points separate by more than
				// mJointMaxDist.
				if (force > mJoints.get(i).mMaxForce || mJoints.get(i).mJoint.getAnchorA().dst(mJoints.get(i).mJoint.getAnchorB()) > mJointMaxDist) {
					mWorld.destroyJoint(mJoints.get(i).mJoint);
					mJoints.removeIndex(i);
					// After removeIndex the next joint moves into index i, so the counter steps
					// back to examine it.
					i--;
				}
			}
			// Clears the stored end joints of each rope whose joints were just destroyed, so
			// checkRopeJoints never sees a destroyed joint.
			for (int i = 0; i < mConns.size; i++) {
				Conn conn = mConns.get(i);
				// A rope end joint that is no longer in mJoints has broken and been destroyed.
				boolean lAlive1 = false, lAlive2 = false;
				for (int j = 0; j < mJoints.size; j++) {
					if (conn.mType == Conn.ConnType.ROPE) {
						if (mJoints.get(j).mJoint == conn.mRopeJoint1)
							lAlive1 = true;
						if (mJoints.get(j).mJoint == conn.mRopeJoint2)
							lAlive2 = true;
					}
				}
				if (!lAlive1)
					conn.mRopeJoint1 = null;
				if (!lAlive2)
					conn.mRopeJoint2 = null;
			}

			// Ropes check their own inner joints after the end joints have been cleaned up.
			for (int i = 0; i < mConns.size; i++)
				if (mConns.get(i).mType == Conn.ConnType.ROPE)
					mConns.get(i).checkRopeJoints(mWorld, mInvDeltaTime);


			// Both counters restart every step, so the win test looks only at the current state of
			// the vehicles.
			losestate=0;
			winCount=0;
			for (int i = 0; i < mVehicles.size; i++) {
				Vehicle v = mVehicles.get(i);
				v.checkJoints(mInvDeltaTime);
				v.checkSpeed(mDeltaTime);
				v.updateSmokes(mDeltaTime);

				 winstate = v.checkWinState();
				 // Keeps the first nonzero lose result. Later vehicles are still checked for
				 // winning.
				 if(losestate==0)
				 losestate = v.checkLoseState();
				
				//checking vehicle count to recognize if all the vehicles fulfill the mission neccessary for the level 
				 if((winstate==true && v.mAnti==false)||(winstate==false && v.mAnti==true))
				{
					 // A vehicle counts when it has reached its goal, or, if mAnti is set, when it
					 // has not.
					 winCount=winCount+1;
				}


			}
			
				// Winning needs every vehicle to count and at least one vehicle present, so a
				// level whose vehicles failed to build cannot be won. The win check comes before
				// the lose check.
				if(winCount==mVehicles.size && mVehicles.size>0){
					// Stars are computed and stored only on the step that enters STATE_WIN.
					if(mState != STATE_WIN) {
						//saving the score depending upon how the particular level was completed.
						int nrOfStars = this.getStars( mStageNr);
						// Stores the star count under LevelScore_<level> in the common
						// preferences.
						Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
						prefs.putInteger("LevelScore_" + mStageNr, nrOfStars);
						prefs.flush();

						// Shows the star image that matches getStars' result of 1 to 3.
						switch (nrOfStars) {
						case 1:
							mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).setTexture("images/stars1.png");
							break;
						case 2:
							mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).setTexture("images/stars2.png");
							break;
						case 3:
							mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).setTexture("images/stars3.png");
							break;
						default:
							mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).setTexture("images/stars3.png");
							break;
						}
					}
					mState = STATE_WIN;
					// Shows the completion button as a plain image, without its text.
					mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mVisible = true;
					mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mHasText = false;
					mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mVisible = true;
					// Engine sounds stop as soon as the level is won.
					for (int i = 0; i < mVehicles.size; i++) {
				  		 Vehicle v = mVehicles.get(i);
				   		if (v.mMusic != null)
				  	     v.stopSound();    
				    }
	
			}else if (losestate > 0){
				// Runs only while no timer task is pending. A loss records 0 stars, then the
				// buttons are revealed on the timer thread.
				if(mTimerMsg == null){

				mState = STATE_LOSE;
				mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).setTexture("images/stars0.png");
				Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
				prefs.putInteger("LevelScore_" + mStageNr, 0);
				prefs.flush();
				// Show the end buttons and stop the vehicle sounds on a timer thread
				mTimerMsg = new Timer(true);
				// This task runs on the daemon Timer thread. It shows the completion and menu
				// buttons, stops the engine sounds, and frees mTimerMsg.
				TimerTask hideMessage = new TimerTask() {

					@Override
					public void run() {
						mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mVisible = true;
						mButtons.get(getButtonByID(BUTTON_MENU)).mVisible = true;
						for (int i = 0; i < mVehicles.size; i++) {
					  		 Vehicle v = mVehicles.get(i);
					   		if (v.mMusic != null)
					  	     v.stopSound();    
					    }
						mTimerMsg=null;
						
					}
				};

				// A delay of 0 runs the task as soon as the timer thread gets to it.
				mTimerMsg.schedule(hideMessage, 0L);
			}
			}
		}

		if (!mDebug) {
			batch.begin();

			// Draw the background.
			batch.draw(mTexBackground,
					0, 0,
					0, 0,
					mWidth, mHeight, 1, 1,
					0);

			// Building mode
			if (mState == STATE_BUILDING) {
				// In building mode, foregrounds are drawn before the grid, the pieces and the
				// buttons, so those appear on top.
				for (i = 0; i < mForegrounds.size; i++) {
					batch.draw(mForegrounds.get(i).mTex,
							mForegrounds.get(i).x, mForegrounds.get(i).y,
							0, 0,
							mForegrounds.get(i).mWidth, mForegrounds.get(i).mHeight, 1, 1,
							0
							);
				}

				// Draw grid points.
				if (mShowGrid) {
					// Columns start at x = 1 and stay below mWidth. Rows run from mGridOn up to
					// and including mGridOff. Each dot is drawn at width mGridPointSize / zoom and
					// then scaled by zoom.
					for (float i = 1; i < mWidth; i += mGridSize)
						for (float j = mGridOn; !(j > mGridOff); j += mGridSize) {
							batch.setColor(Color.YELLOW);
							batch.draw(mTexGrid,
									i - mGridPointSize / 2, j - mGridPointSize / 2,
									0, 0,
									mGridPointSize / mCam.zoom, mGridPointSize / mCam.zoom, mCam.zoom, mCam.zoom,
									0);
							batch.setColor(Color.WHITE);
						}
				}

				// Draw dragging area when dragged.
				if (mStateBuilding == STATE_BUILDING_DELETE && !(mDrawingStart.dst(mDrawingEnd) <= mGridSize)) {
					// Alpha blending lets the 0.4-alpha red fill show the stage underneath.
					Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					Gdx.gl.glEnable(GL20.GL_BLEND);

					// The selection rectangle is drawn as a translucent red fill, then an opaque
					// red outline.
					imfr.begin(mCam.combined, GL20.GL_TRIANGLE_FAN);
					imfr.color(1, 0, 0, 0.4f);
					imfr.vertex(mDrawingStart.x, mDrawingStart.y, 0);
					imfr.color(1, 0, 0, 0.4f);
					imfr.vertex(mDrawingEnd.x, mDrawingStart.y, 0);
					imfr.color(1, 0, 0, 0.4f);
					imfr.vertex(mDrawingEnd.x, mDrawingEnd.y, 0);
					imfr.color(1, 0, 0, 0.4f);
					imfr.vertex(mDrawingStart.x, mDrawingEnd.y, 0);
					imfr.end();

					imfr.begin(mCam.combined, GL20.GL_LINE_LOOP);
					imfr.color(1, 0, 0, 1);
					imfr.vertex(mDrawingStart.x, mDrawingStart.y, 0);
					imfr.color(1, 0, 0, 1);
					imfr.vertex(mDrawingEnd.x, mDrawingStart.y, 0);
					imfr.color(1, 0, 0, 1);
					imfr.vertex(mDrawingEnd.x, mDrawingEnd.y, 0);
					imfr.color(1, 0, 0, 1);
					imfr.vertex(mDrawingStart.x, mDrawingEnd.y, 0);
					// Sets the renderer colour back to white.
					imfr.color(1, 1, 1, 1);
					imfr.end();
				}

				// Draw beam drawing in progress
				if (mStateBuilding == STATE_BUILDING_INSERT) {
					// Allowed ends get a white preview, or green when the end sits on an anchor or
					// beam end.
					if (mIsAllowedPoint) {
						if (mIsAnchorEndPoint) {
							batch.setColor(Color.GREEN);
						}

						// The stretched texture starts at the drawing start. Its width is the
						// distance to the end and it turns by the angle in degrees. From (0,0) to
						// (3,3) it is 4.24 long and turns 45°. originY 0.1 with y - 0.1 centres
						// the 0.2-high strip on the line.
						batch.draw(mTexBeamDraw,
								mDrawingStart.x, mDrawingStart.y - 0.1f,
								0, 0.1f,
								mDrawingStart.dst(mDrawingEnd), 0.2f, 1, 1,
								MathUtils.atan2(mDrawingEnd.y - mDrawingStart.y, mDrawingEnd.x - mDrawingStart.x) * MathUtils.radiansToDegrees);

						// The cursor is drawn with size mCursorSize scaled by zoom and centred on
						// the drawing end.
						batch.draw(mTexCursor,
								mDrawingEnd.x - mCursorSize * mCam.zoom / 2, mDrawingEnd.y - mCursorSize * mCam.zoom / 2,
								0, 0,
								mCursorSize, mCursorSize, mCam.zoom, mCam.zoom,
								0);

						batch.setColor(Color.WHITE);
					}
					// Draw red beam
					else {
						// Disallowed ends, such as zero length, a duplicate or an invalid area,
						// draw the same preview and cursor in red.
						batch.setColor(Color.RED);

						batch.draw(mTexBeamDraw,
								mDrawingStart.x, mDrawingStart.y - 0.1f,
								0, 0.1f,
								mDrawingStart.dst(mDrawingEnd), 0.2f, 1, 1,
								MathUtils.atan2(mDrawingEnd.y - mDrawingStart.y, mDrawingEnd.x - mDrawingStart.x) * MathUtils.radiansToDegrees);

						batch.draw(mTexCursor,
								mDrawingEnd.x - mCursorSize * mCam.zoom / 2, mDrawingEnd.y - mCursorSize * mCam.zoom / 2,
								0, 0,
								mCursorSize, mCursorSize, mCam.zoom, mCam.zoom,
								0);

						batch.setColor(Color.WHITE);
					}
				}

				// Animate the color highlight factor
				mDrawingJointsHighlightFactor =
						0.5f + (mDrawingJointsHighlightFactor + 0.5f * deltaTime) % 0.5f;

				// Draw connections

				for (i = 0; i < mConns.size; i++) {
					
					// The highlight factor computed just above grows by 0.5 per second and wraps
					// inside the range 0.5 to 1. From 0.996, a 16 ms frame gives 0.5 + (1.004 %
					// 0.5) = 0.504. Ropes are drawn with the last flag true and other connections
					// with false.
					if (mConns.get(i).mType != Conn.ConnType.ROPE) {
						mConns.get(i).render(batch, mTexConns, true, mDrawingJointsHighlightFactor, false);
					}
					else if (mConns.get(i).mType == Conn.ConnType.ROPE) {
						mConns.get(i).render(batch, mTexConns, true, mDrawingJointsHighlightFactor, true);
					}
				}

				// Draw anchors
				for (i = 0; i < mAnchors.size; i++) {
					// Anchors use the joint texture with the same pulse as the pieces.
					mAnchors.get(i).render(batch, mTexConns.get(TEX_JOINT), mDrawingJointsHighlightFactor);
				}

				// Remaining wood split into digits. A budget of 14 with 3 used leaves 11, so tens
				// 1 and ones 1 select ids 112 and 102.
				int tmpOnes = mMaxBeamsWood - mCurrentBeamsWood;
				int tmpTens = tmpOnes / 10;
				tmpOnes %= 10;

				// Draw buttons; of the beam count digit buttons only the matching digits are drawn
				for (i = 0; i < mButtons.size; i++) {
					// All ten digit buttons of each position sit at the same spot. Only the one
					// matching the current digit is drawn.
					if (mButtons.get(i).mId >= BUTTON_NUMBERS && mButtons.get(i).mId < 121) {

						if (mButtons.get(i).mId == BUTTON_NUMBERS + tmpOnes) {
							mButtons.get(i).render(batch, mCam, mFont32);
						}
						else if (mButtons.get(i).mId == 111 + tmpTens) {
							mButtons.get(i).render(batch, mCam, mFont32);
						}
					} else
						mButtons.get(i).render(batch, mCam, mFont32);
				}

				batch.setColor(Color.WHITE);
			} else {
    			// Draw vehicles
    			for (i = 0; i < mVehicles.size; i++) {
    				// The simulation view draws vehicles first, then the pieces, then the
    				// foregrounds on top.
    				mVehicles.get(i).render(batch);
    			}
    			// Draw connections
    			for (i = 0; i < mConns.size; i++) {
    				// Every type of connection ends up in the same render call, with the static
    				// flag false and the last flag true.
    				if (mConns.get(i).mType != Conn.ConnType.ROADWAY && mConns.get(i).mType != Conn.ConnType.RAILWAY) {
    					if (mConns.get(i).mType != Conn.ConnType.ROADWAY && mConns.get(i).mType != Conn.ConnType.RAILWAY && mConns.get(i).mType != Conn.ConnType.ROPE)
    						mConns.get(i).render(batch, mTexConns, false, 0, true);
    					else if (mConns.get(i).mType == Conn.ConnType.ROPE)
    						mConns.get(i).render(batch, mTexConns, false, 0, true);
    				} else
    					mConns.get(i).render(batch, mTexConns, false, 0, true);
    			}
    
      			// Draw stage foreground
    			for (i = 0; i < mForegrounds.size; i++) {
    				// Foregrounds are drawn over vehicles and pieces while simulating.
    				batch.draw(mForegrounds.get(i).mTex,
    						mForegrounds.get(i).x, mForegrounds.get(i).y,
    						0, 0,
    						mForegrounds.get(i).mWidth, mForegrounds.get(i).mHeight, 1, 1,
    						0
						  );
    			}
    
    			// Same digit split as in the building view, so the remaining wood stays visible
    			// during a run.
    			int tmpOnes = mMaxBeamsWood - mCurrentBeamsWood;
    			int tmpTens = tmpOnes / 10;
    			tmpOnes %= 10;
    
    			// Draw the buttons
    			for (i = 0; i < mButtons.size; i++) {
    				if (mButtons.get(i).mId >= BUTTON_NUMBERS && mButtons.get(i).mId < 121) {
    
    					if (mButtons.get(i).mId == BUTTON_NUMBERS + tmpOnes) {
    						mButtons.get(i).render(batch, mCam, mFont32);
    					}
    					else if (mButtons.get(i).mId == 111 + tmpTens) {
    						mButtons.get(i).render(batch, mCam, mFont32);
    					}
    				} else
    					mButtons.get(i).render(batch, mCam, mFont32);
    			}
			}

			batch.end();
		}
	}

	/**
	 * Draws a region placed relative to the visible area: world x = x × zoom + cam.x -
	 * viewportWidth × zoom / 2. With viewport width 40, zoom 0.5 and the camera at 20, x = 0 maps
	 * to 10 and x = 40 maps to 30. Width and height shrink by zoom too.
	 */
	public void texturerender(SpriteBatch batch, TextureRegion par_region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, OrthographicCamera cam) {
		batch.draw(par_region,
				x*(cam.zoom) + cam.position.x-cam.viewportWidth/2 +(cam.viewportWidth - cam.viewportWidth*cam.zoom)/2 , y*(cam.zoom) + cam.position.y-cam.viewportHeight/2 +(cam.viewportHeight - cam.viewportHeight*cam.zoom)/2, 0, 0, width*cam.zoom, height*cam.zoom, 
				scaleX, scaleY, rotation );
	}

	/**
	 * Cost is per piece plus length × unit value / 50, summed over all materials and subtracted
	 * from getScore, which is 0. For example, three wood beams of total length 9 cost 3 × 250 + 9
	 * × 250 / 50 = 795, giving -795. Lengths include level-supplied beams, but the counts do not.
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

	/**
	 * Empties the stage's preference file and flushes it, so nothing remains stored for this
	 * stage.
	 */
	public void save()
	{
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
		// Loads a level in full. The counters reset, the world is rebuilt, the SVG is parsed,
		// vehicles are placed, the camera is fitted and the level beams and buttons are created.
		// It must run before render or any touch handler.
		mStageNr = stageNr;
		mCurrentBeamsWood = 0;
		mCurrentBeamsSteel = 0;
		mCurrentBeamsRailway = 0;
		mCurrentBeamsRoadway = 0;
		mCurrentRopes = 0;

		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		mSound = prefs.getBoolean("SOUND", true);

		// parseSVG appends start and finish slots, so both lists are emptied first.
		mStarts.clear();
		mFinishes.clear();
		// A fresh world must exist before parsing, because parseSVG adds anchors, ground and ways
		// to mWorld.
		resetWorld();
		// The way type must be known before parsing, since it decides the type of the static way
		// pieces.
		setWayType();
		if (!parseSVG(Gdx.files.internal("images/bgs/svg" + mStageNr + ".svg"), 0.1f)) throw new Exception("Stage : SVG error!");
		// Vehicles come after parsing because they read mStarts and mFinishes by index.
		addVehicles();

		// The budget must be set before LoadExistingConnections, since addObject rejects every
		// piece while mCurrentBeamsWood + 1 exceeds mMaxBeamsWood.
		mMaxBeamsWood = getStageWoodBeams(stageNr);

		// The whole stage width fills the view at zoom 1. The height follows from the aspect
		// ratio, so a width of 40 at 16:9 gives 22.5.
		mCam.viewportWidth = mWidth;
		mCam.viewportHeight = mWidth / mAspectRatio;
		
		// The camera starts centred on the stage, which pan would also pick at zoom 1.
		mCam.position.set(mWidth / 2.0f, mCam.viewportHeight / 2.0f, 0);

		// add all buttons
		final float buttonw = mCam.viewportHeight / 6.0f;
		// Buttons are sized from a sixth of the view height. A height of 22.5 gives 3.75 units.
		Vector2 butsize = new Vector2(buttonw, buttonw);

		// STEP 1. GAME: set max force by the level
		setMaxForceFactor(mStageNr);

		// STEP 2. GAME: set the material quantities by the level
		setMaterialsQuantities(mStageNr);

		// STEP 3. GAME: create existing connections
		this.setExistingConnection(mStageNr);
		// Level beams are added to the world now, so they appear while building, and they are
		// numbered before any drawn piece.
		this.LoadExistingConnections();
	
		mButtons.clear();

		// Play and cancel share one spot in the top-left corner. touchUp and backButton switch
		// between showing one or the other.
		mButtons.add(new Button("images/btnplay.png", BUTTON_PLAY, new Vector2(0.0f, mWidth / mAspectRatio - 1.5f * buttonw), new Vector2(1.5f * buttonw, 1.5f * buttonw), false,
				"", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(0, 0), new Vector2(0.75f, 0.25f), new Vector2(1f, 1f),
				new Vector2(0, 1f), false, false));

		mButtons.add(new Button("images/btncancel.png", BUTTON_CANCEL, new Vector2(0.0f, mWidth / mAspectRatio - 1.5f * buttonw), new Vector2(1.5f * buttonw, 1.5f * buttonw), false,
				"", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, false, new Vector2(0, 0), new Vector2(0.75f, 0.25f), new Vector2(1f, 1f),
				new Vector2(0, 1f), false, false));
		
		mButtons.add(new Button("images/btndelete.png", BUTTON_DELETE, new Vector2(1.5f * buttonw, mWidth / mAspectRatio - 1.0f * buttonw), butsize, false, "", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(0, 0), new Vector2(1f, 0), new Vector2(0.725f,0.64f),
				new Vector2(0.275f,0.64f), false,true));

		mButtons.add(new Button("images/btnundo.png", BUTTON_UNDO, new Vector2(0.0f, 0.0f), new Vector2(1.5f * buttonw, 1.5f * buttonw), false, "", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(0, 0), new Vector2(1f, 0), new Vector2(0.725f, 0.64f),
				new Vector2(0.275f, 0.64f), false,false));

		mButtons.add(new Button("images/btnmenu.png", BUTTON_MENU, new Vector2(mWidth - 1.5f * buttonw, mWidth / mAspectRatio - 1.5f * buttonw), new Vector2(1.5f * buttonw, 1.5f * buttonw), false, "", new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f,
1f), new Vector2(0, 1f), new Vector2(0.25f,0.25f), false,false));
		
		// The wood button shows the level's full budget as its text. The remaining count comes
		// from the digit buttons.
		mButtons.add(new Button("images/btnbeamwood.png", BUTTON_BEAMWOOD, new Vector2(new Vector2(mWidth - 1.5f * buttonw, 0.0f)), new Vector2(1.5f * buttonw, 1.5f * buttonw), true,
				Integer.toString(mMaxBeamsWood), new Vector2(0.5f,0.94f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_TOP,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f,
1f), new Vector2(0, 1f), new Vector2(0.25f,0.25f), false,false));
		// Wood is the material selected when a level opens.
		mCurrentObjectType = Conn.ConnType.WOOD;

		// The help panel covers the full width and 60% of the stage height until the timer hides
		// it or it is tapped.
		mButtons.add(new Button("images/help.png", BUTTON_MSG, new Vector2(0.0f, 0.0f), new Vector2(mWidth, mHeight  * 0.6f), false, "HELP", new Vector2(0,0), IBuildIt.TextAlign.TEXT_ALIGN_CENTER, IBuildIt.TextAlign.TEXT_ALIGN_MIDDLE,buttonw*0.22f, true, new Vector2(0, 0), new Vector2(1f, 0), new Vector2(
				1f, 1f), new Vector2(0, 1f), false, false));

		// The completion panel's image is replaced in render with the star count, or with
		// stars0.png after a loss.
		mButtons.add(new Button("images/stars3.png", BUTTON_LEVELCOMPLETION, new Vector2(0.0f, 0.2f*this.mHeight), new Vector2(mWidth, this.mHeight*0.25f), false, "LELVE COMPLETION", new Vector2(0, 0), IBuildIt.TextAlign.TEXT_ALIGN_CENTER,
				IBuildIt.TextAlign.TEXT_ALIGN_MIDDLE,buttonw*0.22f, false, new Vector2(0, 0), new Vector2(1, 0), new Vector2(1, 1), new Vector2(0, 1), false, false));

		// Ten ones-digit buttons, ids 101 to 110, all stacked at the same spot near the wood
		// button.
		for (int i = 0; i < 10; i++) // score
		{
			mButtons.add(new Button("images/num" + i + ".png", BUTTON_NUMBERS + i, new Vector2(this.mWidth - 0.8f * buttonw, 0.6f * buttonw), new Vector2(0.5f * buttonw, 0.5f * buttonw), false,"",new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER,

			IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f, 1f), new Vector2(0, 1f), new Vector2(0.25f, 0.25f), false,false));
		}

		// Ten tens-digit buttons, ids 111 to 120, placed a little further left.
		for (int i = 0; i < 10; i++) // score
		{
			mButtons.add(new Button("images/num" + i + ".png", 111 + i, new Vector2(this.mWidth - 1.2f * buttonw, 0.6f * buttonw), new Vector2(0.5f * buttonw, 0.5f * buttonw), false,"",new Vector2(0.5f,0.3f), IBuildIt.TextAlign.TEXT_ALIGN_CENTER,

					IBuildIt.TextAlign.TEXT_ALIGN_BOTTOM,buttonw*0.25f, true, new Vector2(1.0f, 0), new Vector2(1f, 1f), new Vector2(0, 1f), new Vector2(0.25f, 0.25f), false,false));
		}

		// No button starts toggled, not even wood, although wood is the material in use.
		for (int k = 0; k < mButtons.size; k++)
			mButtons.get(k).mToggleState = false;

		// add background
		if (!Gdx.files.internal("images/bgs/bg" + stageNr + ".jpg").exists())
		{
			// Falls back to a PNG background when no JPG exists for the level.
			mTexBackground = new TextureRegion(new Texture(Gdx.files.internal("images/bgs/bg" + stageNr + ".png")));
		}
		else
		{
			mTexBackground = new TextureRegion(new Texture(Gdx.files.internal("images/bgs//bg" + stageNr + ".jpg")));
		}

		// hide the help message after a while
		mTimerMsg = new Timer(true);
		// The task runs on the java.util.Timer thread, not the render thread, and hides the help
		// button about 5000 ms after the stage starts.
		TimerTask removeNotification = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					// Any exception during the lookup still frees mTimerMsg, so the lose branch in
					// render is never blocked for good.
					mButtons.get(getButtonByID(BUTTON_MSG)).mVisible = false;
					mTimerMsg = null;
				}
				catch (Exception e)
				{
					mTimerMsg = null;
				}
			}
		};
		// The help message is hidden about 5 seconds after the level loads.
		mTimerMsg.schedule(removeNotification, 5000L);
		// Cursor size is a sixth of the view height, the same as the button unit.
		mCursorSize = mCam.viewportHeight / 6.0f;
		// Equals viewportHeight / 128, for example 0.176 units for a height of 22.5.
		mGridPointSize = 12.0f * (mCam.viewportHeight / 12.0f) / 128.0f;

		// The stage opens in building mode with panning as the sub-state. restore runs
		// last, after the buttons and existing connections are set up.
		mState = STATE_BUILDING;
		// The stage opens in building mode with drags panning, and restore runs last.
		mStateBuilding = STATE_BUILDING_PAN;
		restore();
	}

	/**
	 * Allows one more piece while the drawn wood count is below the budget. With a budget of 14,
	 * the check passes up to 13 drawn beams.
	 */
	public boolean checkAvailableObjectMaterial()
	{
		return mCurrentBeamsWood + 1 <= mMaxBeamsWood;
	}

	/**
	 * Sets the factor to 1 for levels 1 to mMaxStageNr and leaves it unchanged otherwise. It
	 * always returns 0.
	 */
	public int setMaxForceFactor(int levelID)
	{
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

	/**
	 * Rebuilds the world and recreates the vehicles, so each run starts fresh. Joints are rebuilt
	 * from the current endpoints only after the bodies and vehicles exist.
	 */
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
			// Every vehicle is moved back to its start with true before the run.
			mVehicles.get(k).resetToStart(true);
		}

		// rebuild joints
		updateJoints();

		// reset force check
		mMaxForceSim = 0.0f;
		// Forces are cleared again after the joints are created, and the peak force restarts at 0.
		mWorld.clearForces();

		// Test RAM
		Utils.logMEM();
	}

	public void stopSimulation()
	{
		// Stops the sounds and resets the vehicles and pieces to their start poses. It destroys
		// all joints, so updateJoints must rebuild them at the next play.
		mWorld.clearForces();
		// reset vehicle to start point
		for (int k = 0; k < mVehicles.size; k++)
		{
			Vehicle objVehicle = mVehicles.get(k);
			if (objVehicle.mMusic != null)
			{
				objVehicle.stopSound();
			}

			mVehicles.get(k).resetToStart(false);

		}

		// Joints go before the pieces are reset. The pieces then carry no links until the next
		// run.
		clearJoints();

		// reset conns
		for (int m = 0; m < mConns.size; m++)
		{
			mConns.get(m).resetToStart(false);
		}

		// The win and lose counters start clean for the next run.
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
			// A second finger switches to zoom and records both finger positions. touchDragged
			// measures the pinch from these two points.
			mCam.unproject(mTouchDownPoint1.set(Gdx.input.getX(1), Gdx.input.getY(1), 0));

			// The zoom sub-state marks a two-finger gesture, so the following drags zoom instead of
			// panning or drawing.
			mStateBuilding = STATE_BUILDING_ZOOM;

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
			case STATE_SIMULATING:
			{
				// While simulating, the drag point starts at the touch point, so a tap without
				// movement pans by zero.
				mDraggPoint.set(mTouchDownPoint);
			}
				break;

				// If building our level's bridge
			case STATE_BUILDING:

				// go to building state
				if (mButtonDown == -1)
				{
					// check what kind of touch, delete or start a beam
					switch (mStateBuilding)
					{
					// if the delete button was pressed, start erasing some
					// beams
					case STATE_BUILDING_DELETE:
						// The delete rectangle starts with both corners on the touch. It grows as
						// touchDragged moves mDrawingEnd.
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
							// A touch near an anchor or endpoint starts a piece from the snapped
							// point. Otherwise drags pan the camera. Any earlier ZOOM sub-state
							// also ends here.
							updateDraggingPoint(mTouchDownPoint);
							this.mStateBuilding = STATE_BUILDING_INSERT;

						}
						// else go back to panning
						else
						{
							mStateBuilding = STATE_BUILDING_PAN;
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

	/**
	 * Handles pinch zoom, losing a pressed button, panning, preview updates and delete-rectangle
	 * growth.
	 */
	public void touchDragged(int x, int y, int pointer)
	{

		// If two fingers touch the screen
		if (Gdx.input.isTouched(1))
		{
			// Translate touched coordinates to scene coordinates
			mCam.unproject(mDraggPoint.set(Gdx.input.getX(0), Gdx.input.getY(0), 0));
			mCam.unproject(mDraggPoint1.set(Gdx.input.getX(1), Gdx.input.getY(1), 0));

			// zoom screen
			mStateBuilding = STATE_BUILDING_ZOOM;

			// The pinch compares the current finger distance with the distance at touch-down.
			// Spreading from 10 to 14 units at width 40 and zoom 1 gives (10 - 14) × 0.1 / 40 =
			// -0.01, which zooms in. The change repeats on every drag event while the fingers stay
			// apart.
			float dst1 = mTouchDownPoint.dst(mTouchDownPoint1);
			float dst2 = mDraggPoint.dst(mDraggPoint1);

			float diff = dst1 - dst2;

			diff *= 0.1f;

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
				// Leaving the button cancels it, so releasing elsewhere does not trigger it.
				mButtonDown = -1;
				unPressButtons();
			}

			// Go through different states of the application
			switch (mState)
			{

			// on view
			case STATE_SIMULATING:

				// The pan offset is the touch-down point minus the current point, both in world
				// units.
				this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);

				break;

			// On building
			case STATE_BUILDING:

				if (mButtonDown == -1)
				{
					switch (mStateBuilding)
					{
					case STATE_BUILDING_PAN:
						this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);
						break;

					case STATE_BUILDING_INSERT:
						// Moves the preview end, clipped to the span limit and rounded to the
						// grid.
						updateDraggingPoint(mDraggPoint);
						break;

					case STATE_BUILDING_DELETE:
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

		// Returns 1 to stay on the stage, -1 after the menu button and 0 after the completion
		// button of a won level.
		mCam.unproject(mTouchUpPoint.set(x, y, 0));

		// If the button was down in this point -> push
		int touchUpCheckButton = checkButton(new Vector2(mTouchUpPoint.x, mTouchUpPoint.y),true);

		// Reset on mouse release
		unPressButtons();

		// A button fires only when the touch went down and came up on the same button with an id
		// from 0 to 14.
		int result = 1;

		// If mouse if down over a button
		if ((mButtonDown >= 0 && mButtonDown <= 14) && (mButtonDown == touchUpCheckButton))
		{

			// Detect a button selection
			switch (mButtonDown)
			{

			// Play: start the simulation
			case BUTTON_PLAY:
			{
				// Starting a run hides every button except cancel and resets the zoom to 1.
				startSimulation();
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mVisible = false;
				}
				mButtons.get(getButtonByID(BUTTON_CANCEL)).mVisible = true;
				// At zoom 1 both horizontal limits in pan equal viewportWidth / 2. The tiny pans
				// in each direction apply both limits, which centres the camera on the stage.
				mCam.zoom = 1.0f;
				this.pan(1e-07f, 0.0f);
				this.pan(-1e-07f, 0.0f);
				this.pan(0.0f, 1e-07f);
				this.pan(0.0f, -1e-07f);
				mState = STATE_SIMULATING;
			}
				break;

			case BUTTON_ZOOMIN:
				// Negative amounts zoom in and positive amounts zoom out, within the limits that
				// zoom enforces.
				zoom(0.0f, 0.0f, -0.1f);
				mStateBuilding = STATE_BUILDING_PAN;
				break;

			case BUTTON_ZOOMOUT:
				zoom(0.0f, 0.0f, 0.1f);
				mStateBuilding = STATE_BUILDING_PAN;
				break;

			case BUTTON_DELETE:
			{
				// Collapses the rectangle to a point so no stale rectangle is drawn, and marks
				// delete as the only toggled button.
				mDrawingStart.set(this.mDrawingEnd);
				mStateBuilding = STATE_BUILDING_DELETE;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_DELETE)).mToggleState = true;
			}
				break;

			case BUTTON_UNDO:
			{
				// After undo the wood button is toggled and wood becomes the current material.
				undo();
				mStateBuilding = STATE_BUILDING_PAN;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_BEAMWOOD)).mToggleState = true;
				this.mCurrentObjectType = Conn.ConnType.WOOD;
				
			}
				break;

			// back to main menu
			case BUTTON_MENU:
				// The stage is cleared and -1 tells the caller to return to the menu.
				save();
				clearObjects();
				result = -1;
				break;

			case BUTTON_BEAMSTEEL:
			{
				
				// Picking a material ends any delete mode and toggles only its own button.
				mStateBuilding = STATE_BUILDING_PAN;
				this.mCurrentObjectType = Conn.ConnType.STEEL;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_BEAMSTEEL)).mToggleState = true;
			}
				break;

			case BUTTON_BEAMWOOD:
			{

				mStateBuilding = STATE_BUILDING_PAN;
				this.mCurrentObjectType = Conn.ConnType.WOOD;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_BEAMWOOD)).mToggleState = true;
				
				
			}
				break;
				
			case BUTTON_RAILWAY:
			{

				mStateBuilding = STATE_BUILDING_PAN;
				this.mCurrentObjectType = Conn.ConnType.RAILWAY;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_RAILWAY)).mToggleState = true;
				
				
			}
				break;
				
			case BUTTON_ROADWAY:
			{

				mStateBuilding = STATE_BUILDING_PAN;
				this.mCurrentObjectType = Conn.ConnType.ROADWAY;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_ROADWAY)).mToggleState = true;
			
			}
				break;
				
			case BUTTON_ROPE:
			{

				mStateBuilding = STATE_BUILDING_PAN;
				this.mCurrentObjectType = Conn.ConnType.ROPE;
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mToggleState = false;
				}
				mButtons.get(getButtonByID(BUTTON_ROPE)).mToggleState = true;
			
			}
				break;

			// Cancel the simulation
			case BUTTON_CANCEL:
				// Ends the run. It restores all buttons except cancel, help and completion, and
				// returns to building.
				stopSimulation();
				// change button to simulation
				for (int i = 0; i < mButtons.size; i++)
					mButtons.get(i).mVisible = true;
				// Clearing the timer reference lets a later loss start its own timer, even if an
				// older task is still queued.
				this.mTimerMsg = null;
				mButtons.get(getButtonByID(BUTTON_CANCEL)).mVisible = false;
				mButtons.get(getButtonByID(BUTTON_MSG)).mVisible = false;
				mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mVisible = false;

				mState = STATE_BUILDING;
				break;

			case BUTTON_MSG:

				// Tapping the help panel hides it and shows the building buttons, without waiting
				// for the timer.
				for (int i = 0; i < mButtons.size; i++)
				{
					mButtons.get(i).mVisible = true;
				}
				mButtons.get(getButtonByID(BUTTON_MSG)).mVisible = false;
				mButtons.get(getButtonByID(BUTTON_CANCEL)).mVisible = false;
				mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mVisible = false;

				mState = STATE_BUILDING;
				break;

			case BUTTON_LEVELCOMPLETION:

				// This is true only in STATE_WIN, where the button leads on to the next level; in
				// any other state it behaves like Cancel and also shows ads.
				if (mState != STATE_LOSE && mState == STATE_WIN)
				{
					// next level button was hit
					this.save();
					// After a win, the stage is cleared and 0 tells the caller to load the next
					// level.
					this.clearObjects();
					result = 0;
					break;
				}

				// In any other state the completion panel acts like cancel and returns to
				// building.
				stopSimulation();
				// change button to simulation
				for (int i = 0; i < mButtons.size; i++)
					mButtons.get(i).mVisible = true;
				mButtons.get(getButtonByID(BUTTON_LEVELCOMPLETION)).mVisible = false;
				mButtons.get(getButtonByID(BUTTON_CANCEL)).mVisible = false;
				mButtons.get(getButtonByID(BUTTON_MSG)).mVisible = false;

				// back
				mState = STATE_BUILDING;
				// Ads are requested only through this branch, after a run that did not end in a
				// win.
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
			case STATE_SIMULATING:
				// Releasing during a run applies one more pan from the touch-down point to the
				// last drag point.
				this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);
				break;

			// Building state
			case STATE_BUILDING:

				switch (mStateBuilding)
				{
				// tupcheck on conn endpoint
				case STATE_BUILDING_INSERT:
					// The release point becomes the end of the piece, with the same clipping as
					// the drag. addObject then applies its checks, so an invalid preview adds
					// nothing.
					updateDraggingPoint(mTouchUpPoint);
					addObject(this.mCurrentObjectType, mDrawingStart, mDrawingEnd, true,false);
					mDrawingStart.set(mDrawingEnd);
					mStateBuilding = STATE_BUILDING_PAN;
					break;

				case STATE_BUILDING_PAN:
					this.pan(mTouchDownPoint.x - mDraggPoint.x, mTouchDownPoint.y - mDraggPoint.y);
					break;

				case STATE_BUILDING_DELETE:
					// The rectangle is applied on release, either as a tap or as an area, then
					// collapsed to its end point.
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

	/**
	 * Keeps zoom between 10 / mWidth and 1, so at least 10 units stay visible. With mWidth 40,
	 * zoom 0.3 plus -0.1 would give 0.2, which shows only 8 units, so it becomes 0.25.
	 */
	public boolean zoom(float x, float y, float amount) {
		mCam.zoom += amount;
		if(mCam.zoom*mWidth<10)
			mCam.zoom = 10/mWidth;
		if(mCam.zoom>1)
			mCam.zoom = 1;

		//Tiny back-and-forth pans so pan() re-applies its camera handling after the zoom change
		pan(0.0000001f,0); pan(-0.0000001f,0); pan(0,0.0000001f); pan(0,-0.0000001f);
		return true;
	}

	/**
	 * Clips the end to the span limit along the line from mDrawingStart through the drag point,
	 * then rounds it. Start (0,0), drag (6,2) and span 3 give slope 1/3, then x = 3 and y = 1, so
	 * the end is (3,1).
	 */
	public void updateDraggingPoint(Vector3 xyz){
		float matSize = mBeamMatrixSize;
		if(mCurrentObjectType==Conn.ConnType.ROPE)
			matSize = mRopeMatrixSize;
		Vector2 dragPoint = new Vector2(xyz.x,xyz.y);

		//A vertical drag has no finite slope, so the sign of the vertical offset is used instead
		float slope = ((dragPoint.x-mDrawingStart.x)!=0)?((dragPoint.y-mDrawingStart.y) / (dragPoint.x-mDrawingStart.x)): Math.signum(dragPoint.y-mDrawingStart.y);
		// The line through the drag point with the chosen slope: y = slope × x + constant.
		final float constant = dragPoint.y - slope * dragPoint.x;
		if(Math.abs(dragPoint.x-mDrawingStart.x)>matSize){
			dragPoint.x = mDrawingStart.x + Math.signum(dragPoint.x-mDrawingStart.x)*matSize;
			dragPoint.y = slope*dragPoint.x + constant;
		}

		if(Math.abs(dragPoint.y-mDrawingStart.y)>matSize){
			dragPoint.y = mDrawingStart.y + Math.signum(dragPoint.y-mDrawingStart.y)*matSize;
			// For a vertical drag x equals the start x, so only y is clipped. Start (0,0) and drag
			// (0,5) give (0,3).
			if(dragPoint.x != mDrawingStart.x)
				dragPoint.x = (dragPoint.y-constant)/slope;
		}
		//Round Off
		dragPoint.set(Math.round(dragPoint.x),Math.round(dragPoint.y));

		// The rounded end becomes the preview end and is checked against the invalid areas.
		mDrawingEnd.set(dragPoint);
		mIsAllowedPoint = this.isAllowedPoint(dragPoint);
		// A zero-length piece is never allowed and never highlighted as green.
		if(mDrawingStart.x == mDrawingEnd.x && mDrawingStart.y == mDrawingEnd.y)	{
			mIsAllowedPoint = false;
			mIsAnchorEndPoint = false;	
			return;
		}
		if(mIsAllowedPoint){
			if(this.checkDuplicateObject(mDrawingStart, mDrawingEnd))
				mIsAllowedPoint = false;
			else
				mIsAnchorEndPoint = this.isAnchorBeamEndPoint(dragPoint);
		}
	}

	/**
	 * Frees only the background texture. The region reference stays set, so it must not be drawn
	 * again until setAsActive loads a new one.
	 */
	public void freeTextureMemory() {
		if(mTexBackground!= null)
			mTexBackground.getTexture().dispose();

	}
}
