/*
 * Builds a vehicle for a Box2D world from SVG shape files and PNG textures. The vehicle is a chain
 * of dynamic bodies: a lead part plus any appended parts, linked by revolute joints, with optional
 * load bodies placed at labelled points. The constructor, addPartVehicle and addPartLoad turn
 * shapes into fixtures and then call resetToStart, which moves every body to its start position
 * and rebuilds all joints. checkJoints removes overloaded joints, checkSpeed steers the lead body,
 * and updateSmokes moves exhaust puffs. checkWinState and checkLoseState compare part positions
 * and the joint count against mParts. render draws the textures, and dispose releases bodies,
 * joints, textures and music.
 */
package in.moregames.buildit;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the invariant that mJoints has mParts.size - 1 entries right after resetToStart; a smaller
 * count means checkJoints has broken a link.
 */
public class Vehicle{

	private boolean mLeftToRight;
	public static final int LOSE_ANTI=250;
	public static final int LOSE_BREAK=255;
	public static final int LOSE_FALL=254;
	public static final int LOSE_FALL_LOAD=253;
	public static final int LOSE_UPSIDE_DOWN=252;
	public static final int LOSE_UPSIDE_DOWN_LOAD=251;
	private float mSmokeSize;
	/**
	 * The puff interval in updateSmokes is 1000/mSmokeCadence milliseconds, so the default of 4
	 * gives 250 ms.
	 */
	private float mSmokeCadence=4; //per s
	private int mSmokeNumber=3;
	private float mSmokeSpeed=2;
	private boolean mSmokeActive;
	private TextureRegion mTexSmoke;
	private Array<VehicleSmoke> mSmokes;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis, not physics time, so the puff rhythm
	 * does not follow the world step.
	 */
	private long mSmokeTime;

	public enum VehicleType {
		RACE_CAR,RACE_CAR_RL,NORMAL_CAR,POLICE_CAR,POLICE_CAR_RL,TRAIN,TRUCK,LONG_TRUCK
	}
	/**
	 * Index 0 is the lead body that checkSpeed steers and whose width sets the smoke size; part i
	 * is jointed to part i-1 by its rear anchor.
	 */
	public Array<VehiclePart> mParts;
	private World mWorld;
	private Vector2 mExhaust=null;
	private Vector2 mSpeed;
	/**
	 * Its x is compared with body positions in the win and lose checks; its y is read only in the
	 * anti branch of checkWinState.
	 */
	private Vector2 mWinLimit;
	private float mMinSpeed;
	private float mMinSpeedToStop=1;
	public VehicleType mType;
	public boolean mAnti;
	private Array<RevoluteJoint> mJoints;
	private float mAcceleration;
	/**
	 * Compared against the length of each joint's reaction force in checkJoints; above it, the
	 * joint is destroyed.
	 */
	private float mMaxJointForce;
	private String mVehiclePath;
	private boolean mSound;
	/**
	 * Recomputed on every checkSpeed call, so it carries no state between frames.
	 */
	private boolean mIsSlow;
	public Music mMusic=null;

	/**
	 * Only TRAIN, RACE_CAR, NORMAL_CAR, RACE_CAR_RL and POLICE_CAR_RL have asset paths; other
	 * types throw. vehicleStartSpeed is also the speed cap in checkSpeed.
	 */
	public Vehicle(World world,VehicleType type,float density,float restitution,Vector2 vehiclePartPostion,Vector2 vehicleStartSpeed,float minSpeed,float minSpeedtoStop,float maxJointsForce,Vector2 vehicleStopPosition,boolean anti,boolean leftToRight,boolean sound) throws Exception{
		// The vectors are copied, so later changes to the caller's start speed or stop position do
		// not reach this vehicle.
		mWorld=world;
		mSpeed=new Vector2(vehicleStartSpeed);
		mWinLimit=new Vector2(vehicleStopPosition);
		mAnti=anti;
		mJoints=new Array<RevoluteJoint>();
		mType=type;
		mMinSpeedToStop=minSpeedtoStop;
		mLeftToRight=leftToRight;
		mSound=sound;
		mSmokes=new Array<VehicleSmoke>();
		mSmokeTime=System.currentTimeMillis();
		// Each vehicle loads its own smoke texture, and dispose releases it.
		mTexSmoke=new TextureRegion(new Texture(Gdx.files.internal("images/smoke.png")));
		mTexSmoke.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		mMaxJointForce=maxJointsForce;
		mMinSpeed=minSpeed;
		mIsSlow=false;
		mParts=new Array<VehiclePart>();

		// Part 0 must exist before the switch and parseSVG, because parseSVG writes into
		// mParts.get(position).
		VehiclePart part=new VehiclePart();
		part.mLoads=new Array<VehicleLoad>();

		mParts.add(part);
		switch (mType) {
		case TRAIN:
			mVehiclePath="images/vh/t_";
			mAcceleration=1.1f;
			break;
		case RACE_CAR:
			mVehiclePath="images/vh/rc_";
			mAcceleration=1.1f;
			break;
		case NORMAL_CAR:
			mVehiclePath="images/vh/thc_";
			mAcceleration=10.1f;
			break;
		case RACE_CAR_RL:
			mVehiclePath="images/vh/rc_flip_";
			mAcceleration=1.1f;
			break;
		case POLICE_CAR_RL:
			mVehiclePath="images/vh/thc_flip_";
			mAcceleration=1.1f;
			break;
		default:
			throw new Exception("Vehicle : parseSVG");
		}
		// At position 0 parseSVG has no anchor check, so it reports success and the lead part
		// always gets its texture.
		if(parseSVG(Gdx.files.internal(mVehiclePath+"ms.svg"),0, vehiclePartPostion, density,restitution)){
			mParts.get(0).mTex=new TextureRegion(new Texture(Gdx.files.internal(mVehiclePath+"mb.png")));
			mParts.get(0).mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// For example, a lead part 4 units wide gives puffs 0.4 units square before scaling.
			mSmokeSize=mParts.get(0).mWidth/10;
			if(mSound){
				// A failure to load the music clears mSound, so wherever mSound is still true
				// afterwards, mMusic is non-null.
				try{
					if(mMusic!=null){
						mMusic.dispose();
						mMusic=null;
					}
					mMusic=Gdx.audio.newMusic(Gdx.files.internal(mVehiclePath+"sound.mp3"));
					mMusic.setLooping(true);
					resetToStart(false);
				}catch(Exception e){
					mSound=false;
				}
			}
		}
	}


	/**
	 * Adds one body to the load at index position of the last part, with a fixture for each shape
	 * labelled "load" (any case). Loads get zero friction. It returns true on every path, so
	 * callers' failure branches are not reached from here.
	 */
	private boolean parseLoadSVG(FileHandle file,int position,float density,float restitution){

		SVG loadSvg=new SVG(file);
		mParts.get(mParts.size - 1).mLoads.get(position).mWidth=loadSvg.mWidth;
		mParts.get(mParts.size - 1).mLoads.get(position).mHeight=loadSvg.mHeight;

		BodyDef bodyDef=new BodyDef();
		bodyDef.type=BodyDef.BodyType.DynamicBody;
		// The body starts at the world origin; resetToStart later moves it to the part start plus
		// the load offset.
		mParts.get(mParts.size - 1).mLoads.get(position).mBody=mWorld.createBody(bodyDef);

		for(int i=0;i<loadSvg.mRects.size;++i){
			if(loadSvg.mRects.get(i).mLabel.compareToIgnoreCase("load")==0){
				PolygonShape shape=new PolygonShape();
				shape.setAsBox(loadSvg.mRects.get(i).mD.x / 2,loadSvg.mRects.get(i).mD.y / 2,loadSvg.mRects.get(i).mP,loadSvg.mRects.get(i).mRotation);
				Fixture fixture=mParts.get(mParts.size - 1).mLoads.get(position).mBody.createFixture(shape,density);
				fixture.setRestitution(restitution);
				fixture.setFriction(0);

				Filter filter=fixture.getFilterData();
				// Category bits 0x0009 set bits 1 and 8; mask 13 accepts bits 1, 4 and 8. The
				// positive group 9 makes fixtures of loads always collide with each other.
				filter.categoryBits=0x0009;
				filter.maskBits=13;
				filter.groupIndex=9;
				fixture.setFilterData(filter);
				shape.dispose();
			}
		}
		for(int i=0;i<loadSvg.mCircles.size;++i){
			if(loadSvg.mCircles.get(i).mLabel.compareToIgnoreCase("load")==0){
				CircleShape shape=new CircleShape();
				shape.setPosition(loadSvg.mCircles.get(i).mCenter);// Params: Vector2 position
				shape.setRadius(loadSvg.mCircles.get(i).mRadius);// Params: float radius;
				Fixture fixture=mParts.get(mParts.size - 1).mLoads.get(position).mBody.createFixture(shape,density);
				fixture.setRestitution(restitution);
				fixture.setFriction(0);
				Filter filter=fixture.getFilterData();
				filter.categoryBits=0x0009;
				filter.maskBits=13;
				filter.groupIndex=9;
				fixture.setFilterData(filter);
				shape.dispose();
			}
		}
		Vector2[] vertices=null;
		for(int i=0;i<loadSvg.mPolys.size;++i){
			vertices=null;
			if(loadSvg.mPolys.get(i).mLabel.compareToIgnoreCase("load")==0){
				// Only closed polygons of at most 8 vertices are kept, the default vertex limit of
				// a Box2D PolygonShape; any other polygon is skipped by the check below.
				if(loadSvg.mPolys.get(i).mVertices.size<=8&&loadSvg.mPolys.get(i).mClosed){
					vertices=new Vector2[loadSvg.mPolys.get(i).mVertices.size];
				}
			}
			// only closed "load" polygons become fixtures
			if(vertices==null){
				continue;
			}

			for(int j=0;j<loadSvg.mPolys.get(i).mVertices.size;++j){
				// Vertices are copied in reverse order, which reverses the winding read from the
				// SVG.
				Vector2 v=new Vector2(loadSvg.mPolys.get(i).mVertices.get(loadSvg.mPolys.get(i).mVertices.size - 1 - j));
				vertices[j]=v;
			}
			PolygonShape shape=new PolygonShape();
			shape.set(vertices);
			Fixture fixture=mParts.get(mParts.size - 1).mLoads.get(position).mBody.createFixture(shape,density);
			fixture.setRestitution(restitution);
			fixture.setFriction(0);
			Filter filter=fixture.getFilterData();
			filter.categoryBits=0x0009;
			filter.maskBits=13;
			filter.groupIndex=9;
			fixture.setFilterData(filter);
			shape.dispose();

		}
		return true;
	}

	/**
	 * Fills part position from an SVG. "vehicle" shapes become fixtures, and labelled circles
	 * record the anchors and load slots. A two-point "exhaust" polygon sets mExhaust. The part's
	 * start position is then computed. It returns false only when a non-lead part or the part
	 * before it lacks the needed anchor.
	 */
	private boolean parseSVG(FileHandle file,int position,Vector2 startPos,float density,float restitution){
		boolean error=false;
		SVG loadSvg=new SVG(file);

		mParts.get(position).mWidth=loadSvg.mWidth;
		mParts.get(position).mHeight=loadSvg.mHeight;

		BodyDef bodyDef=new BodyDef();
		bodyDef.type=BodyDef.BodyType.DynamicBody;
		// Like load bodies, this body sits at the origin until setTransform below or resetToStart
		// moves it.
		mParts.get(position).mBody=mWorld.createBody(bodyDef);

		for(int i=0;i<loadSvg.mRects.size;++i){
			if(loadSvg.mRects.get(i).mLabel.compareToIgnoreCase("vehicle")==0){
				// Create a polygon shape
				PolygonShape shape=new PolygonShape();
				Vector2 center=new Vector2(loadSvg.mRects.get(i).mP);
				shape.setAsBox(loadSvg.mRects.get(i).mD.x / 2,loadSvg.mRects.get(i).mD.y / 2,center,loadSvg.mRects.get(i).mRotation);
				Fixture fixture=mParts.get(position).mBody.createFixture(shape,density);
				fixture.setRestitution(restitution);
				fixture.setFriction(0.0f);
				Filter filter=fixture.getFilterData();
				// Vehicle fixtures use category 8 and group 8. With mask 13 they collide with each
				// other and with load fixtures of category 9.
				filter.categoryBits=0x0008;
				filter.maskBits=13;
				filter.groupIndex=8;
				fixture.setFilterData(filter);
				shape.dispose();
			}
		}
		for(int i=0;i<loadSvg.mCircles.size;++i){
			if(loadSvg.mCircles.get(i).mLabel.compareToIgnoreCase("vehicle")==0){
				CircleShape shape=new CircleShape();
				shape.setPosition(loadSvg.mCircles.get(i).mCenter);// Params: Vector2 position
				shape.setRadius(loadSvg.mCircles.get(i).mRadius);// Params: float radius;
				Fixture fixture=mParts.get(position).mBody.createFixture(shape,density);
				fixture.setRestitution(restitution);
				fixture.setFriction(0.0f);
				Filter filter=fixture.getFilterData();
				filter.categoryBits=0x0008;
				filter.maskBits=13;
				filter.groupIndex=8;
				fixture.setFilterData(filter);
				shape.dispose();
			}else
				if(loadSvg.mCircles.get(i).mLabel.compareToIgnoreCase("anchor_rear")==0){
					mParts.get(position).mAnchorRear=new Vector2(loadSvg.mCircles.get(i).mCenter);
				}else
					if(loadSvg.mCircles.get(i).mLabel.compareToIgnoreCase("anchor_front")==0){
						mParts.get(position).mAnchorFront=new Vector2(loadSvg.mCircles.get(i).mCenter);
					}else
						if(loadSvg.mCircles.get(i).mLabel.startsWith("load_")){
							VehicleLoad vehicleLoad=new VehicleLoad();
							vehicleLoad.mStartPos=new Vector2(loadSvg.mCircles.get(i).mCenter);
							vehicleLoad.mID=Integer.parseInt(loadSvg.mCircles.get(i).mLabel.replace("load_", ""));
							mParts.get(position).mLoads.add(vehicleLoad);
						}
		}
		for(int i=0;i<loadSvg.mPolys.size;++i){
			// Every polygon in the file must have at least two vertices, or get(1) throws, even
			// for polygons that are later skipped.
			Vector2 startPoly=loadSvg.mPolys.get(i).mVertices.get(0);
			startPoly=new Vector2(startPoly);
			Vector2 endPoly=loadSvg.mPolys.get(i).mVertices.get(1);
			endPoly=new Vector2(endPoly);
			// Orders the first two vertices by travel direction: left-to-right puts the larger x
			// first, and right-to-left the smaller x. Vertical segments put the smaller y first.
			if(startPoly.x<endPoly.x&&mLeftToRight){
				startPoly.set(loadSvg.mPolys.get(i).mVertices.get(1));
				endPoly.set(loadSvg.mPolys.get(i).mVertices.get(0));
			}else if(startPoly.x>endPoly.x&&!mLeftToRight){
				startPoly.set(loadSvg.mPolys.get(i).mVertices.get(0));
				endPoly.set(loadSvg.mPolys.get(i).mVertices.get(1));
			}
			else if(startPoly.x==endPoly.x&&startPoly.y>endPoly.y){
				startPoly.set(loadSvg.mPolys.get(i).mVertices.get(1));
				endPoly.set(loadSvg.mPolys.get(i).mVertices.get(0));
			}else{
				startPoly.set(loadSvg.mPolys.get(i).mVertices.get(0));
				endPoly.set(loadSvg.mPolys.get(i).mVertices.get(1));

			}
			Vector2[] vertices=null;
			if(loadSvg.mPolys.get(i).mLabel.compareToIgnoreCase("vehicle")==0){
				if(loadSvg.mPolys.get(i).mVertices.size<=8&&loadSvg.mPolys.get(i).mClosed){
					vertices=new Vector2[loadSvg.mPolys.get(i).mVertices.size];

					for(int j=0;j<loadSvg.mPolys.get(i).mVertices.size;++j){
						Vector2 v=loadSvg.mPolys.get(i).mVertices.get(loadSvg.mPolys.get(i).mVertices.size - 1 - j);
						v=new Vector2(v);
						vertices[j]=v;
					}
					PolygonShape shape=new PolygonShape();
					shape.set(vertices);
					Fixture fixture=mParts.get(position).mBody.createFixture(shape,density);
					fixture.setRestitution(restitution);
					fixture.setFriction(0.0f);
					Filter filter=fixture.getFilterData();
					filter.categoryBits=0x0008;
					filter.maskBits=13;
					filter.groupIndex=8;
					fixture.setFilterData(filter);

					shape.dispose();

				}
			}
			else if(loadSvg.mPolys.get(i).mLabel.compareToIgnoreCase("exhaust")==0){
				if(loadSvg.mPolys.get(i).mVertices.size==2){
					mExhaust=new Vector2(endPoly);
				}
			}


		}
		// Places a non-lead part so its front anchor meets the previous part's rear anchor in x,
		// at the same y. For example, previous start x 10, previous rear anchor x 0.5 and front
		// anchor x 3 give 10 - 3 + 0.5 = 7.5.
		if(position!=0){
			if(mParts.get(position - 1).mAnchorRear==null||mParts.get(position).mAnchorFront==null){
				error=true;
			}else{
				mParts.get(position).mStartPos=new Vector2(mParts.get(position - 1).mStartPos.x - mParts.get(position).mAnchorFront.x + mParts.get(position - 1).mAnchorRear.x,mParts.get(position - 1).mStartPos.y);
				mParts.get(position).mBody.setTransform(mParts.get(position).mStartPos,0);
			}
		}else{
			// Right-to-left shifts the lead part left by its width: start x 20 and width 4 give
			// 16.
			mParts.get(position).mStartPos=new Vector2(startPos.x - (mLeftToRight?0:mParts.get(position).mWidth),startPos.y);
		}
		return !error;
	}


	/**
	 * Loads the shapes and texture for load slot IDLoad of the last part, from files numbered
	 * nbrLoad. It then resets the vehicle so the new body is placed.
	 */
	public void addPartLoad(int IDLoad,int nbrLoad,float density,float restitution) throws Exception{
		int L=-1;
		// The scan does not stop at a match, so if two slots share an ID the later one is used.
		for(int i=0;i<mParts.get(mParts.size - 1).mLoads.size;++i){
			if(mParts.get(mParts.size - 1).mLoads.get(i).mID==IDLoad){
				L=i;
			}
		}
		if(L==-1){
			throw new Exception("Vehicle : unknown load ID");
		}
		if(!parseLoadSVG(Gdx.files.internal(mVehiclePath+"ls"+nbrLoad+".svg"),L,density,restitution)){
			throw new Exception("Vehicle : parseSVG");
		}else{
			mParts.get(mParts.size - 1).mLoads.get(L).mTex=new TextureRegion(new Texture(Gdx.files.internal(mVehiclePath+"lb"+nbrLoad+".png")));
			mParts.get(mParts.size - 1).mLoads.get(L).mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mParts.get(mParts.size - 1).mLoads.get(L).mLoaded=true;

			// The reset places the new load body at its slot and rebuilds the joints.
			resetToStart(false);
		}
	}

	/**
	 * Appends a part whose shapes and texture come from files numbered nbrVeicule. Its placement
	 * depends on the previous part's rear anchor. The null start position is only read for part 0.
	 */
	public void addPartVehicle(int nbrVeicule,float density,float restitution) throws Exception{
		VehiclePart part=new VehiclePart();
		part.mLoads=new Array<VehicleLoad>();
		mParts.add(part);

		if(!parseSVG(Gdx.files.internal(mVehiclePath+"ps"+nbrVeicule+".svg"),mParts.size - 1, null , density,restitution)){
			throw new Exception("Vehicle : parseSVG");
		}else{
			mParts.get(mParts.size - 1).mTex=new TextureRegion(new Texture(Gdx.files.internal(mVehiclePath+"pb"+nbrVeicule+".png")));
			mParts.get(mParts.size - 1).mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// The reset rebuilds all joints, including the new link between this part and the
			// previous one.
			resetToStart(false);
		}
	}
	/**
	 * Each overloaded joint is destroyed and removed from mJoints. Body B then keeps 90% of its x
	 * velocity; for example, 5 becomes 4.5.
	 */
	public void checkJoints(float timeStep){
		for(int i=0;i<mJoints.size;++i){
			if(mJoints.get(i).getReactionForce(timeStep).len()>mMaxJointForce){
				RevoluteJoint j=mJoints.get(i);
				mJoints.get(i).getBodyB().setLinearVelocity(new Vector2(0.9f * mJoints.get(i).getBodyB().getLinearVelocity().x,mJoints.get(i).getBodyB().getLinearVelocity().y));
				mWorld.destroyJoint(j);
				mJoints.removeIndex(i);
				// restart the scan from the first joint
				i=-1;
			}
		}
	}
	/**
	 * Returns 1 when a joint has broken, or when a part has passed the start side of mWinLimit.x
	 * and fallen below y 0; otherwise it returns 0.
	 */
	public int checkLoseState(){
		if(mParts.size - 1<mJoints.size){
			return 1;
		}else{
			for(int i=0;i<mParts.size;++i){
				VehiclePart part=mParts.get(i);
				if((mLeftToRight&&(part.mBody.getPosition().x<mWinLimit.x)&&part.mBody.getPosition().y<0)||(!mLeftToRight&&(part.mBody.getPosition().x>mWinLimit.x)&&part.mBody.getPosition().y<0)){
					Log.e("tag","error");
					return 1;
				}
			}
			return 0;
		}
	}
	/**
	 * Steers the lead body's velocity toward the travel direction, with mSpeed as a cap and
	 * mMinSpeed as a floor.
	 */
	public void checkSpeed(float dt){
		Body body=mParts.get(0).mBody;

		// Once the lead body falls to mMinSpeedToStop, mSmokeActive is cleared and stays false
		// until resetToStart. Until then, all later calls only stop the music.
		if(body.getLinearVelocity().len()<=mMinSpeedToStop||!mSmokeActive){

			if(mSound&&mMusic.isPlaying()){
				mMusic.stop();
			}
			mSmokeActive=false;

		}else
		{
			if(mLeftToRight){
				// go-to start algo


				if(body.getLinearVelocity().x<0||body.getLinearVelocity().len()<mMinSpeed){
					mIsSlow=true;
				}
				else if(mParts.get(0).mBody.getLinearVelocity().x<=mSpeed.x){
					mIsSlow=true;
				}
				else{
					mIsSlow=false;
				}
				Vector2 vec=new Vector2();
				if(mIsSlow){
					// vehicle turn upside down
					if((body.getAngle()<=-0.9424779f)||body.getAngle()>=0.9424779f){
						mIsSlow=false;
					}
					// For example, mMinSpeed 2, speed 1.5, acceleration 1.1 and dt 0.016 give vx =
					// 2 + 0.0176 = 2.0176, and vy rises by the same 0.0176.
					float f=Math.abs(body.getLinearVelocity().len())<=mMinSpeed?mMinSpeed:Math.abs(body.getLinearVelocity().x);
					vec.set(f+mAcceleration*dt,body.getLinearVelocity().y + mAcceleration * dt);
					body.setLinearVelocity(vec);

				}else{
					// Not slow here means vx already exceeds mSpeed.x, so x is clamped to it. If
					// vy also exceeds mSpeed.y, the second set replaces the first: it keeps vx and
					// clamps y.
					if(body.getLinearVelocity().x>mSpeed.x){
						vec.set(mSpeed.x , body.getLinearVelocity().y);
					}
					if(body.getLinearVelocity().y>mSpeed.y){
						vec.set(body.getLinearVelocity().x , mSpeed.y );
					}
					body.setLinearVelocity(vec);
				}
			}else{
				// go-to start algo
				if(body.getLinearVelocity().x>0||body.getLinearVelocity().len()<mMinSpeed){
					mIsSlow=true;
				}
				else if(mParts.get(0).mBody.getLinearVelocity().x>=mSpeed.x){
					mIsSlow=true;
				}
				else{
					mIsSlow=false;
				}
				Vector2 vec=new Vector2();
				if(mIsSlow){
					// vehicle turn upside down
					if((body.getAngle()>=-2.199115f)||body.getAngle()<=2.199115f){
						mIsSlow=false;
					}
					float f=Math.abs(body.getLinearVelocity().len())<=mMinSpeed?-mMinSpeed:-Math.abs(body.getLinearVelocity().x);

					vec.set(f-mAcceleration*dt,body.getLinearVelocity().y + mAcceleration * dt);
					body.setLinearVelocity(vec);

				}else{
					if(body.getLinearVelocity().x<mSpeed.x ){
						vec.set(mSpeed.x , body.getLinearVelocity().y);
					}
					if(body.getLinearVelocity().y>mSpeed.y){
						vec.set(body.getLinearVelocity().x , mSpeed.y );
					}
					body.setLinearVelocity(vec);
				}
			}
			}
	}
	/**
	 * Win needs every joint intact, meaning mParts.size - 1 equals mJoints.size. Each part must
	 * also be past mWinLimit.x in the travel direction, with an angle that Utils.isInvalidAngle
	 * accepts. On a win, the music stops.
	 */
	public boolean checkWinState(){
		if(mParts.size - 1==mJoints.size){
			if(mLeftToRight){
				for(int i=0;i<mParts.size;++i){
					VehiclePart part=mParts.get(i);
					if(mAnti){
						if((part.mBody.getPosition().x<mWinLimit.x)||Utils.isInvalidAngle(part.mBody.getAngle())){
							return false;
						}
						for(int j=0;j<(part.mLoads.size);++j){
							VehicleLoad load=part.mLoads.get(j);
							if(!load.mLoaded||mAnti||(load.mBody.getPosition().x>=mWinLimit.x&&load.mBody.getPosition().y>=mWinLimit.y&&!Utils.isInvalidAngle(part.mBody.getAngle()))){
								return false;
							}
						}

					}else{
						// Left-to-right compares the part's origin x with the limit.
						if(part.mBody.getPosition().x<mWinLimit.x||Utils.isInvalidAngle(part.mBody.getAngle())){
							return false;
						}
					}
				}
				if(mSound&&mMusic.isPlaying()){
					mMusic.stop();
				}
				return true;
			}else{

				for(int i=0;i<mParts.size;++i){
					VehiclePart part=mParts.get(i);
					// Right-to-left adds the part width, so the part's far edge must also be at or
					// before the limit.
					if((part.mBody.getPosition().x+part.mWidth>mWinLimit.x)||Utils.isInvalidAngle(part.mBody.getAngle())){
						return false;
					}
				}
				if(mSound&&mMusic.isPlaying()){
					mMusic.stop();
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Joints are destroyed before bodies, since Box2D destroys a body's joints with it. Destroying
	 * them again from mJoints afterwards would use freed joints.
	 */
	public void dispose(){
		for(int i=0;i<mJoints.size;++i){
			mWorld.destroyJoint(mJoints.get(i));
		}
		mJoints.clear();
		mJoints=null;
		for(int i=0;i<mParts.size;++i){
			for(int j=0;j<mParts.get(i).mLoads.size;++j){
				// Only loaded slots have a body and texture, so empty slots are skipped.
				if(mParts.get(i).mLoads.get(j).mLoaded){
					mWorld.destroyBody(mParts.get(i).mLoads.get(j).mBody);
					mParts.get(i).mLoads.get(j).mTex.getTexture().dispose();
				}
			}
			mWorld.destroyBody(mParts.get(i).mBody);
			mParts.get(i).mTex.getTexture().dispose();
		}
		mParts.clear();
		mParts=null;
		mTexSmoke.getTexture().dispose();
		if(mMusic!=null){
			mMusic.dispose();
			mMusic=null;
		}
	}
	/**
	 * The magnitude of the lead body's velocity, in world units per second.
	 */
	public float getCurrentSpeed(){
		return mParts.get(0).mBody.getLinearVelocity().len();
	}
	/**
	 * Loads are drawn before their part, so each part's sprite covers its loads.
	 */
	public void render(SpriteBatch batch){
		for(int i=0;i<mParts.size;++i){
			VehiclePart part=mParts.get(i);
			for(int j=0;j<part.mLoads.size;++j){

				VehicleLoad load=mParts.get(i).mLoads.get(j);
				if(load.mLoaded){
					Body body=load.mBody;
					// Box2D angles are radians and SpriteBatch takes degrees.
					// Origin 0,0 rotates the sprite about the body origin, as Box2D does.
					batch.draw(load.mTex,body.getPosition().x,body.getPosition().y,0,0,load.mWidth,load.mHeight,1,1,body.getAngle() * MathUtils.radiansToDegrees);
				}
			}
			Body body=part.mBody;
			batch.draw(part.mTex,body.getPosition().x,body.getPosition().y,0,0,part.mWidth,part.mHeight,1,1,body.getAngle() * MathUtils.radiansToDegrees);
		}
		// No puffs are drawn once checkSpeed has cleared mSmokeActive.
		if(mExhaust!=null&&mSmokeActive){

			for(int i=0;i<mSmokes.size;++i){
				VehicleSmoke vs=mSmokes.get(i);
				// The batch colour's alpha fades each puff, and it is reset to white so later
				// draws are not tinted.
				batch.setColor(1,1,1,vs.mFade);
				batch.draw(mTexSmoke,vs.mPos.x-mSmokeSize,vs.mPos.y-mSmokeSize/2,0,0,mSmokeSize,mSmokeSize,vs.mScale,vs.mScale,0);
				batch.setColor(Color.WHITE);
			}
		}
	}
	/**
	 * Removes all joints, moves every part and loaded load to its start position, and builds a
	 * fresh joint at each rear anchor. It also refills the puffs and sets the music. With start
	 * true, bodies also get mSpeed; otherwise loaded loads are zeroed.
	 */
	public void resetToStart(boolean start){
		// begin positioning

		for(int i=0;i<mJoints.size;++i){
			mWorld.destroyJoint(mJoints.get(i));
		}
		mJoints.clear();

		for(int i=0;i<mParts.size;++i){
			mParts.get(i).mBody.setTransform(mParts.get(i).mStartPos,0);
			if(start){
				mParts.get(i).mBody.setLinearVelocity(mSpeed);
			}
			mParts.get(i).mBody.setAngularVelocity(0);
			mParts.get(i).mBody.setAngularDamping(0);
			for(int j=0;j<mParts.get(i).mLoads.size;++j){
				if(mParts.get(i).mLoads.get(j).mLoaded){
					// A load's start position is its part's start plus the slot offset: part (7.5,
					// 2) and slot (1, 0.5) give (8.5, 2.5).
					mParts.get(i).mLoads.get(j).mBody.setTransform(new Vector2(mParts.get(i).mStartPos.x + mParts.get(i).mLoads.get(j).mStartPos.x,mParts.get(i).mStartPos.y + mParts.get(i).mLoads.get(j).mStartPos.y),0);
					if(!start){
						mParts.get(i).mLoads.get(j).mBody.setLinearVelocity(new Vector2(0,0));
					}else{
						mParts.get(i).mLoads.get(j).mBody.setLinearVelocity(mSpeed);
					}
				}
			}
		}
		// end positioning & speed

		//create joints
		for(int i=1;i<mParts.size;++i){
			//joint
			RevoluteJointDef jd=new RevoluteJointDef();
			// The joint anchor is the previous part's rear anchor in world space. Every part
			// except the last must have mAnchorRear set, or this throws.
			jd.initialize(mParts.get(i-1).mBody,mParts.get(i).mBody,new Vector2(mParts.get(i-1).mStartPos.x + mParts.get(i-1).mAnchorRear.x,mParts.get(i-1).mStartPos.y + mParts.get(i-1).mAnchorRear.y));
			RevoluteJoint joint=(RevoluteJoint)mWorld.createJoint(jd);

			// limit joints
			// car: min -90deg max 72deg; train/truck: min -18deg max 144deg
			joint.setMotorSpeed(0);
			joint.setMaxMotorTorque(0);
			joint.enableLimit(true);


			switch (mType) {
			case NORMAL_CAR:
			case POLICE_CAR:
			case RACE_CAR:
				joint.setLimits(-1.570796f,1.256637f);
				break;
			case TRAIN:
			case TRUCK:
			case LONG_TRUCK:
				joint.setLimits(-0.3141593f,2.513274f);

				break;
			case RACE_CAR_RL:
				joint.setLimits(-1.884956f,1.570796f);

				break;
			case POLICE_CAR_RL:

				break;
			}
			joint.enableMotor(false);
			mJoints.add(joint);
		}
		//create exhaust
		if(mExhaust!=null){
			// mSmokes gains at most one puff per reset, up to mSmokeNumber. All puffs then restart
			// invisible at the exhaust offset.
			if(mSmokes.size<mSmokeNumber){
				mSmokes.add(new VehicleSmoke());
			}
			for(int i=0;i<mSmokes.size;++i){
				VehicleSmoke vs=mSmokes.get(i);
				vs.mFade=0;
				vs.mPos.set(mExhaust);
				vs.mScale=1;
				vs.mRotation=0;
			}
		}
		// Re-arms checkSpeed and the smoke drawing after a stop.
		mSmokeActive=true;

		// Music is started only on a real start or when already playing. It is stopped instead
		// when sound is off.
		if(mMusic!=null){
			if(start||mMusic.isPlaying()){
				if(mSound){
					mMusic.play();
				}else{
					mMusic.stop();
				}
			}
		}
	}
	/**
	 * Stops the music only when sound is enabled, in which case mMusic is non-null.
	 */
	public void stopSound() {
		if(mSound){
			if(mMusic.isPlaying()){
				mMusic.stop();
			}
		}
	}


	/**
	 * Works only when the shape file defined an exhaust. At each interval, puffs shift down the
	 * array, puff 0 is reset to the exhaust, and all puffs age.
	 */
	public void updateSmokes(float dt) {
		if(mExhaust!=null){

			// At the default cadence, puffs move once every 250 ms of wall-clock time, whatever dt
			// is.
			if(mSmokeTime+(1000/mSmokeCadence)<System.currentTimeMillis()){
				mSmokeTime=System.currentTimeMillis();
				// The loop runs from the last index down to 1. With fewer than two puffs, nothing
				// moves.
				for(int i=mSmokes.size-1;i>0;--i){

					mSmokes.get(0).mFade=1;
					mSmokes.get(0).mScale=1;
					// world position of the exhaust, computed on a copy of the local offset
					Vector2 exhaust=new Vector2(mExhaust);
					if(!mLeftToRight){
						exhaust.x=exhaust.x + mSmokeSize;
					}
					// Vector2.rotate takes degrees, so the body angle in radians is converted. The
					// rotated local offset plus the body position gives the world exhaust point.
					exhaust.rotate(mParts.get(0).mBody.getAngle() * 180 / 3.141593f);
					exhaust.add(mParts.get(0).mBody.getPosition());
					mSmokes.get(0).mPos.set(exhaust);
					for(int j=0;j<mSmokes.size;++j){
						VehicleSmoke vs=mSmokes.get(j);
						// With cadence 4 and dt 0.016, fade drops by 0.064, scale grows by 0.256,
						// and x moves back by 2 * 0.016 = 0.032.
						vs.mFade-=mSmokeCadence*dt;
						if(vs.mFade<0){
							vs.mFade=0;
						}
						vs.mScale+=4*mSmokeCadence*dt;
						vs.mPos.set(vs.mPos.x-(mSmokeSpeed*dt),vs.mPos.y);

					}

					// Copying puff i-1 into puff i, from the end downward, moves each puff's state
					// one slot toward the end of the array.
					VehicleSmoke vsNext=mSmokes.get(i);
					VehicleSmoke vsPrevious=mSmokes.get(i-1);
					vsNext.mFade=vsPrevious.mFade;
					vsNext.mScale=vsPrevious.mScale;
					vsNext.mPos.set(vsPrevious.mPos);
				}
			}
		}
	}
}
