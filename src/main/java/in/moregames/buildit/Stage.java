package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Timer;

public class Stage {
	
    /**
     * WAY stands for static connections, as mapped in ConTypetoObjectType.
     */
    public enum ObjectType {
      	BEAM_WOOD, BEAM_STEEL, BEAM_ROADWAY, BEAM_RAILWAY, ROPE, ANCHOR, WAY
    }

	public enum WayType {
		ROADWAY, RAILWAY
	}
	
	TextureRegion mTexWood;

	
	private int mMaxBeamsWood=0;

   	IActivityRequestHandler myHandler;	
	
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
		
	private final int BUTTON_NUMBERS=101;


	private int mButtonDown;

	
	private float mMaxForce=8600;
	private float mMaxForceFactor;
	private float mBeamWoodForceFactor=0.5f;
	private float mBeamRoadwayForceFactor=0.6f;
	private float mBeamRailWayForceFactor=0.7f;	

	private float mRopeForceFactor=0.4f;


	private float mGridOff;
	private float mGridOn;
	private float mGridPointSize;
	private float mMaxForceSim;

	float force;
	int i;
	
	// physics 
	private World mWorld=null;

	private boolean mShowGrid;
	private boolean mSound;
	private Array<Vector2> beamexistingRoad;
	private Array<Vector2> beamexistingSteel;
	private Array<Vector2> beamexistingRail;
	private Array<Vector2> beamexistingWood;
	private boolean mShowFPS=false;


	private int mCurrentRopes;
	private Conn.ConnType mCurrentObjectType;
	private int mCurrentBeamsWood;
	private int mCurrentBeamsRailway;
	private WayType mWayType;
	private int mCurrentBeamsSteel;
	private int mCurrentBeamsRoadway;

	int j;
	
	int losestate;

   	/**
   	 * These indices must match the order in which the constructor adds textures to mTexConns: wood
   	 * at 0 through joint at 7.
   	 */
   	public static final int TEX_JOINT = 7;
	public static final int TEX_RAILWAYSTATIC = 6;
	public static final int TEX_ROADWAYSTATIC = 5;
	public static final int TEX_ROPE = 4;
	public static final int TEX_RAILWAY = 3;
	public static final int TEX_ROADWAY = 2;
	public static final int TEX_STEEL = 1;
	public static final int TEX_WOOD = 0;

	private  boolean mAllowPanToOutside=false;
	private float mAnchorSize=0.4f;

	private Box2DDebugRenderer mRenderer;
	private Array<Button> mButtons;

	private Array<Anchor> mAnchors=new Array<Anchor>();
	private Array<TextureRegion> mTexConns;
	private float mAspectRatio;
	private float mBeamMatrixSize=3;
	private OrthographicCamera mCam;
	private float mConnSteelForceFactor=0.9f;
	private Array<Conn> mConns=new Array<Conn>();
	boolean winstate;	
	float perWoodScaleFactor;
	int winCount=0;
	private boolean mDebug=false;
	private float mMusicVolume;
	private float mInvDeltaTime = 60.0f;
	/**
	 * This relies on mInvDeltaTime being initialised first. If this line were moved above it, the
	 * division would see 0 and give Infinity. With 60 the step is about 0.0167 s.
	 */
	private float mDeltaTime = 1.0f / mInvDeltaTime;

	private Vector3 mDraggPoint=new Vector3();
	private Vector3 mDraggPoint1=new Vector3();
	private Vector3 mTouchDownPoint=new Vector3();
	private Vector3 mTouchDownPoint1=new Vector3();
	private Vector3 mTouchUpPoint=new Vector3();

    private float mHeight;
	private float mG = 9.81f;
	private float mGridSize=1.0f;
	private float mJointMaxDist=0.5f;
	private long mValueRopes=500;
	private long mValueBeamsWood=250;
	private long mValueBeamsSteel=700;
	private long mValueBeamsRoadway=1000;
	private long mValueBeamsRailway=1000;
	private float mRopeMaxForce=6000;
	private float mRopeMatrixSize=10;
	private BitmapFont mFont32;

	
	private int mStageNr;
	private int mState;
	private final int STATE_SIMULATING=0;
	private final int STATE_BUILDING=1;
	private final int STATE_WIN=2;	
	private final int STATE_LOSE=3;
	
	private int mStateBuilding;
	private final int STATE_BUILDING_PAN=0;
	private final int STATE_BUILDING_ZOOM=1;
	private final int STATE_BUILDING_INSERT=2;
	private final int STATE_BUILDING_DELETE=3;

	private TextureRegion mTexCursor;
	private float mCursorSize;
    private BitmapFont mFont64;

	private float mDrawingJointsHighlightFactor;
	private Array<Polygon> mInvalids;
	private ConnComparator mConnComparator;
	private float mWidth;
	public int mMaxStageNr;
	private TextureRegion mTexBackground;

	private TextureRegion mTexGrid;
	private Array<StaticBody> mStatics=new Array<StaticBody>();
	private Array<Vector2> mStarts;
	private Array<StageForeground> mForegrounds;

	private Array<StageJoint> mJoints;
	private Array<Vehicle> mVehicles;
	private Array<Vector2> mFinishes;
	private TextureRegion mTexBeamDraw;	
	
	private Timer mTimerMsg=null;
	private Vector2 mDrawingStart;
	private Vector2 mDrawingEnd;
	public boolean mIsAllowedPoint;
	public boolean mIsAnchorEndPoint;

	public Stage(boolean showGrid, OrthographicCamera camera, float aspectRatio, Scores scores,
			IActivityRequestHandler handler) {
		myHandler = handler;
		// An ordered Array shifts later elements on removal instead of moving the last one into
		// the gap, so conns keep their insertion order.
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
		// Falls back to 0.8 when the preference has never been stored.
		mMusicVolume = Gdx.app.getPreferences("in.moregames.buildit.common").getFloat("VEHICLES_MUSIC_VOLUME", 0.8f);
		mCam = camera;
		mAspectRatio = aspectRatio;
		mFont32 = new BitmapFont(Gdx.files.internal("images/west_england-64.fnt"),
				Gdx.files.internal("images/west_england-64.png"), false);
		// Linear filtering keeps text and textures smooth when the camera zooms in or out.
		mFont32.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexCursor = new TextureRegion(new Texture(Gdx.files.internal("images/cursor.png")));
		mTexCursor.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexBeamDraw = new TextureRegion(new Texture(Gdx.files.internal("images/draw.png")));
		mTexBeamDraw.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexGrid = new TextureRegion(new Texture(Gdx.files.internal("images/grid.png")));
		mTexGrid.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns = new Array<TextureRegion>();
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/wood.png"))));
		mTexConns.get(0).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/steel.png"))));
		mTexConns.get(1).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/roadway.png"))));
		mTexConns.get(2).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/railway.png"))));
		mTexConns.get(3).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/rope.png"))));
		mTexConns.get(4).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/roadwaystatic.png"))));
		mTexConns.get(5).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/railwaystatic.png"))));
		mTexConns.get(6).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexConns.add(new TextureRegion(new Texture(Gdx.files.internal("images/joint.png"))));
		mTexConns.get(7).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mButtons = new Array<Button>();
	}
	
	/**
	 * For a type not listed in the switch, WAY is returned only if the conn is static. Otherwise
	 * the result is null, and callers must check for it.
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
			if (conType.isStatic())
				objType = ObjectType.WAY;	
			break;
		}
		return objType;
	}
	
	/**
	 * Returns null when the two bodies already share a joint, whichever body the joint lists
	 * first, so callers must handle null. Otherwise the joint is created with its motor and limits
	 * off, so it turns freely. It is then recorded in mJoints together with its force limit.
	 */
	private RevoluteJoint addJoint(Body bodyA, Body bodyB, Vector2 anchor, float maxForce, boolean isDeletable) {
		RevoluteJoint joint=null;
		ArrayList<JointEdge> la = bodyA.getJointList();
		ArrayList<JointEdge> lb = bodyB.getJointList();
		// controllo che non ci sia gia' un joint tra i due body
		for (int i = 0; i < la.size(); i++) {
			if (la.get(i).joint.getBodyA().equals(bodyB) || la.get(i).joint.getBodyB().equals(bodyB))
				return joint;
		}
		for (int i = 0; i < lb.size(); i++) {
			if (lb.get(i).joint.getBodyA().equals(bodyA) || lb.get(i).joint.getBodyB().equals(bodyA))
				return joint;
		}
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(bodyA, bodyB, new Vector2(anchor));
		joint = (RevoluteJoint) mWorld.createJoint(def);
		joint.setMotorSpeed(0);
		joint.setMaxMotorTorque(0);
		joint.enableLimit(false);
		joint.enableMotor(false);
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
		// Endpoints are snapped to whole grid units in place, so the caller's vectors change too.
		// (2.4, 3.5) becomes (2, 4), and halves round upward, so -2.5 becomes -2. Snapping happens
		// before the checks, so two points that round to the same spot fail the zero-length test.
		point1.set((int)Math.round(point1.x), (int)Math.round(point1.y));
		point2.set((int)Math.round(point2.x), (int)Math.round(point2.y));
		// Every check must pass or the call does nothing, with no signal to the caller. The span
		// limit applies to each axis separately, so a beam from (0,0) to (3,3) is accepted even
		// though its length is about 4.24. Beams may span up to 3 units per axis and ropes up to
		// 10.
		if (point1.dst(point2)>0 && checkAvailableObjectMaterial() && isAllowedPoint(point1) && isAllowedPoint(point2) 
				&& !checkDuplicateObject(point1, point2) && ((type==Conn.ConnType.ROPE && Math.abs(point1.x-point2.x)<=mRopeMatrixSize && Math.abs(point1.y-point2.y)<=mRopeMatrixSize) 
				|| (type!=Conn.ConnType.ROPE && Math.abs(point1.x-point2.x)<=mBeamMatrixSize && Math.abs(point1.y-point2.y)<=mBeamMatrixSize))) {
			Conn conn = new Conn(type,point1,point2,mWidth, endPointsEqual);
			conn.addToWorld(mWorld, mRopeMaxForce);
			
			// assegna il numero d'ordine successivo al massimo
			if (oneShotTag) {
				int maxN=0;
				conn.mN=0;
				for (int i = 0; i < mConns.size; i++) {
					if(mConns.get(i).mN > maxN)
						maxN = mConns.get(i).mN;						
				}
				conn.mN = maxN + 1;
			}
			// The conn is already in the physics world before it is listed here.
			mConns.add(conn);

			// When endPointsEqual is true the connection already exists, so the button quantities
			// are left unchanged.
			if (!endPointsEqual)
				updateButtonsQuantities();
		}
	}
    
}
