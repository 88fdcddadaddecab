package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import java.util.Timer;
import java.util.TimerTask;

public class Stage {
	private TextureRegion mTexCursor;
	private TextureRegion mTexBeamDraw;
	private TextureRegion mTexGrid;
	private float mGridPointSize;
	private float mDeltaTime;
	private float mInvDeltaTime;
	private float mMaxForceSim;
	private float mGridOn;
	private float mGridOff;

	private float mMaxForce;
	private float mJointMaxDist;

	private float mGridSize;

	private float mWidth;
	private float mHeight;

	private int mCurrentBeamsWood;
	private int mMaxBeamsWood;
	private boolean mShowGrid;
	private float mMusicVolume;

	private float mCursorSize;
	
	private int mState;
	private int mStateBuilding;
	private OrthographicCamera mCam;
	private BitmapFont mFont32;
	private TextureRegion mTexBackground;
	private Array<Button> mButtons;
	private Array<TextureRegion> mTexConns;
	private Array<Vehicle> mVehicles;
	private Array<StageForeground> mForegrounds;
	private Array<Polygon> mInvalids;
	private Array<Anchor> mAnchors;
	private Array<Conn> mConns;
	
	public boolean mIsAllowedPoint;
	public boolean mIsAnchorEndPoint;
	private Vector2 mDrawingStart;
	private Vector2 mDrawingEnd;
	private float mDrawingJointsHighlightFactor;
	private World mWorld;
	private Array<StageJoint> mJoints;
	private int mStageNr;
	float force;
	int winCount;
	int losestate;
	private Timer mTimerMsg;

	private boolean mAllowPanToOutside;
	private boolean mDebug;
	int i;
	int j;
	boolean winstate;
	/**
	 * With no invalid polygons every point is allowed.
	 */
	public boolean isAllowedPoint(Vector2 p) {
		for (int i = 0; i < mInvalids.size; i++)
			if (mInvalids.get(i).checkPointInside(p))
				return false;
		return true;
	}

	/**
	 * True when p equals an anchor or an end of a non-static connection; coordinates are compared
	 * exactly.
	 */
	public boolean isAnchorBeamEndPoint(Vector2 p) {
		for (int i = 0; i < mAnchors.size; i++) {
			Vector2 tmp = mAnchors.get(i).mP;
			// tmp is the anchor's own vector, so the rounded coordinates are written back into the
			// anchor and later calls to isAnchorPoint compare against the rounded values.
			tmp.set((float) java.lang.Math.round(tmp.x), (float) java.lang.Math.round(tmp.y));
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

	public boolean isAnchorPoint(Vector2 p) {
		for (int i = 0; i < mAnchors.size; i++) {
			Vector2 tmp = mAnchors.get(i).mP;
			if (tmp.x == p.x && tmp.y == p.y)
				return true;
		}

		return false;
	}

	/**
	 * '+' and '-' step the volume by 0.1; any key re-clamps it to [0.1, 1.0] and stores it.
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
		setVehiclesMusicVolume();
	}

	/**
	 * Clamps the camera so its visible half extent, viewportWidth / 2 * zoom, stays within 0 to
	 * viewportWidth; with width 20 and zoom 0.5 the x position stays in [5, 15].
	 */
	public boolean pan(float dx, float dy) {
		if (mAllowPanToOutside) {
			return false;
		}
		if(dx<0 && mCam.position.x+dx < mCam.viewportWidth/2*mCam.zoom){
			mCam.position.x = mCam.viewportWidth/2*mCam.zoom;
		}
		else if( dx > 0 && (mCam.position.x+dx) > (mCam.viewportWidth- mCam.viewportWidth/2*mCam.zoom) ){
			mCam.position.x = mCam.viewportWidth- mCam.viewportWidth/2*mCam.zoom;
		}
		else{
			mCam.position.x = mCam.position.x+dx;
		}

		// Written negated, this also treats a NaN dy as a downward move and snaps to the bottom
		// edge.
		if(!(dy>=0) && !(mCam.position.y+dy>=mCam.viewportHeight/2*mCam.zoom) ){
			mCam.position.y = mCam.viewportHeight/2*mCam.zoom;
		}
		else if( (dy > 0) && (mCam.position.y+dy > (mCam.viewportHeight- mCam.viewportHeight/2*mCam.zoom)) ){
			mCam.position.y = mCam.viewportHeight- mCam.viewportHeight/2*mCam.zoom;
		}
		else{
			mCam.position.y = mCam.position.y+dy;
		}
		mCam.update();
		return true;
	}

	public void renderBeamsLeft(SpriteBatch batch, OrthographicCamera cam, BitmapFont font) {
	}

	/**
	 * mState 0 runs the simulation, 1 draws the building view, 2 marks a won stage and 3 a lost
	 * one.
	 */
	public void render(float deltaTime, SpriteBatch batch, ImmediateModeRenderer imfr) {
		batch.setProjectionMatrix(mCam.combined);

		// Simulation is running
		if (mState == 0) {
			// Steps with the fixed mDeltaTime rather than the frame time so the simulation does
			// not depend on frame rate, using 6 velocity and 6 position iterations.
			mWorld.step(mDeltaTime, 6, 6);
			for (int i = 0; i < mJoints.size; i++) {

				// The force is the last joint impulse times mInvDeltaTime, so mInvDeltaTime must
				// stay the inverse of mDeltaTime passed to step above, or the break limits are
				// compared against scaled forces.
				force = mJoints.get(i).mJoint.getReactionForce(mInvDeltaTime).len();
				if (force > mMaxForceSim) {
					mMaxForceSim = force;
				}

				// A joint breaks when its force exceeds its own limit or its two anchors drift
				// more than mJointMaxDist apart; it is destroyed in the world before it leaves the
				// list.
				if (force > mJoints.get(i).mMaxForce || mJoints.get(i).mJoint.getAnchorA().dst(mJoints.get(i).mJoint.getAnchorB()) > mJointMaxDist) {
					mWorld.destroyJoint(mJoints.get(i).mJoint);
					mJoints.removeIndex(i);
				}
			}
			for (int i = 0; i < mConns.size; i++) {
				Conn conn = mConns.get(i);
				for (int j = 0; j < mJoints.size; j++) {
					if (conn.mType == Conn.ConnType.ROPE) {
						if (mJoints.get(j).mJoint == conn.mRopeJoint1)
							conn.mRopeJoint1 = null;
						if (mJoints.get(j).mJoint == conn.mRopeJoint2)
							conn.mRopeJoint2 = null;
					}
				}
			}

			for (int i = 0; i < mConns.size; i++)
				if (mConns.get(i).mType == Conn.ConnType.ROPE)
					mConns.get(i).checkRopeJoints(mWorld, mInvDeltaTime);


			losestate=0;
			winCount=0;
			for (int i = 0; i < mVehicles.size; i++) {
				Vehicle v = mVehicles.get(i);
				v.checkJoints(mInvDeltaTime);
				v.checkSpeed(mDeltaTime);
				v.updateSmokes(mDeltaTime);

				 winstate = v.checkWinState();
				 // Only the first nonzero lose code of this step is kept.
				 if(losestate==0)
				 losestate = v.checkLoseState();
				
				//checking vehicle count to recognize if all the vehicles fulfill the mission neccessary for the level 
				 if((winstate==true && v.mAnti==false)||(winstate==false && v.mAnti==true))
				{
					 winCount=winCount+1;
				}


			}
			
				// The size check means a stage without vehicles can never be won.
				if(winCount==mVehicles.size && mVehicles.size>0){
					// Stars are computed and stored only on the step that enters state 2.
					if(mState != 2) {
						//saving the score depending upon how the particular level was completed.
						int nrOfStars = this.getStars( mStageNr);
						Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
						prefs.putInteger("LevelScore_" + mStageNr, nrOfStars);
						prefs.flush();

						switch (nrOfStars) {
						case 1:
							mButtons.get(getButtonByID(14)).mTex = new TextureRegion(new Texture(Gdx.files.internal("images/stars1.png")));
							break;
						case 2:
							mButtons.get(getButtonByID(14)).mTex = new TextureRegion(new Texture(Gdx.files.internal("images/stars2.png")));
							break;
						case 3:
							mButtons.get(getButtonByID(14)).mTex = new TextureRegion(new Texture(Gdx.files.internal("images/stars3.png")));
							break;
						// Any star count outside 1 to 3 shows the three star image, while the raw
						// count is what gets stored.
						default:
							mButtons.get(getButtonByID(14)).mTex = new TextureRegion(new Texture(Gdx.files.internal("images/stars3.png")));
							break;
						}
						mButtons.get(getButtonByID(14)).mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					}
					mState = 2;
					mButtons.get(getButtonByID(14)).mVisible = true;
					mButtons.get(getButtonByID(14)).mHasText = false;
					mButtons.get(getButtonByID(14)).mVisible = true;
					for (int i = 0; i < mVehicles.size; i++) {
				  		 Vehicle v = mVehicles.get(i);
				   		if (v.mMusic != null)
				  	     v.stopSound();    
				    }
	
			}else if (losestate > 0){
				// While a task is pending no second one is created; the task clears mTimerMsg when
				// it has run.
				if(mTimerMsg == null){

				mState = 3;
				mButtons.get(getButtonByID(14)).mTex = new TextureRegion(new Texture(Gdx.files.internal("images/stars0.png")));
				mButtons.get(getButtonByID(14)).mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
				prefs.putInteger("LevelScore_" + mStageNr, 0);
				prefs.flush();
				// Show the end buttons and stop the vehicle sounds on a timer thread
				mTimerMsg = new Timer();
				TimerTask hideMessage = new TimerTask() {

					@Override
					public void run() {
						mButtons.get(getButtonByID(14)).mVisible = true;
						mButtons.get(getButtonByID(5)).mVisible = true;
						for (int i = 0; i < mVehicles.size; i++) {
					  		 Vehicle v = mVehicles.get(i);
					   		if (v.mMusic != null)
					  	     v.stopSound();    
					    }
						mTimerMsg=null;
						
					}
				};

				// A delay of zero runs the task as soon as the timer thread takes it.
				mTimerMsg.schedule(hideMessage, 0L);
			}
			}
		}

		// With mDebug set nothing is drawn here, but the simulation above still steps.
		if (!mDebug) {
			batch.begin();

			// Draw the background.
			batch.draw(mTexBackground,
					0, 0,
					0, 0,
					mWidth, mHeight, 1, 1,
					0);

			// Building mode
			if (mState == 1) {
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
					// mGridSize must be positive or these loops never end; rows run from mGridOn
					// up to and including mGridOff.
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
				if (mStateBuilding == 3 && !(mDrawingStart.dst(mDrawingEnd) <= mGridSize)) {
					// Blending is needed for the translucent 0.4 alpha fill.
					Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					Gdx.gl.glEnable(GL20.GL_BLEND);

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
					imfr.color(1, 1, 1, 1);
					imfr.end();
				}

				// Draw beam drawing in progress
				if (mStateBuilding == 2) {
					if (mIsAllowedPoint) {
						if (mIsAnchorEndPoint) {
							batch.setColor(Color.GREEN);
						}

						// The beam is 0.2 thick, centred on the line, as long as the drag and
						// rotated to its angle; from (0,0) to (3,4) it is 5 long at about 53.13
						// degrees.
						batch.draw(mTexBeamDraw,
								mDrawingStart.x, mDrawingStart.y - 0.1f,
								0, 0.1f,
								mDrawingStart.dst(mDrawingEnd), 0.2f, 1, 1,
								MathUtils.atan2(mDrawingEnd.y - mDrawingStart.y, mDrawingEnd.x - mDrawingStart.x) * MathUtils.radiansToDegrees);

						// Offsetting by half the zoomed size centres the cursor on the end point,
						// and scaling by zoom keeps its size on screen.
						batch.draw(mTexCursor,
								mDrawingEnd.x - mCursorSize * mCam.zoom / 2, mDrawingEnd.y - mCursorSize * mCam.zoom / 2,
								0, 0,
								mCursorSize, mCursorSize, mCam.zoom, mCam.zoom,
								0);

						batch.setColor(Color.WHITE);
					}
					// Draw red beam
					else {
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
					
					if (mConns.get(i).mType != Conn.ConnType.ROPE) {
						mConns.get(i).render(batch, mTexConns, true, mDrawingJointsHighlightFactor, false);
					}
					else if (mConns.get(i).mType == Conn.ConnType.ROPE) {
						mConns.get(i).render(batch, mTexConns, true, mDrawingJointsHighlightFactor, true);
					}
				}

				// Draw anchors
				for (i = 0; i < mAnchors.size; i++) {
					mAnchors.get(i).render(batch, mTexConns.get(7), mDrawingJointsHighlightFactor);
				}

				// Splits the remaining beam count into digit buttons, ids 101 to 110 for ones and
				// 111 to 120 for tens; 25 allowed with 8 used leaves 17, so buttons 108 and 112
				// are drawn.
				int tmpOnes = mMaxBeamsWood - mCurrentBeamsWood;
				int tmpTens = tmpOnes / 10;
				tmpOnes %= 10;

				// Draw buttons; of the beam count digit buttons only the matching digits are drawn
				for (i = 0; i < mButtons.size; i++) {
					if (mButtons.get(i).mId >= 101 && mButtons.get(i).mId < 121) {

						if (mButtons.get(i).mId == 101 + tmpOnes) {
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
    				mVehicles.get(i).render(batch);
    			}
    			// Draw connections
    			for (i = 0; i < mConns.size; i++) {
    				// Every connection type is drawn the same way here, without highlight.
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
    				batch.draw(mForegrounds.get(i).mTex,
    						mForegrounds.get(i).x, mForegrounds.get(i).y,
    						0, 0,
    						mForegrounds.get(i).mWidth, mForegrounds.get(i).mHeight, 1, 1,
    						0
						  );
    			}
    
    			int tmpOnes = mMaxBeamsWood - mCurrentBeamsWood;
    			int tmpTens = tmpOnes / 10;
    			tmpOnes %= 10;
    
    			// Draw the buttons
    			for (i = 0; i < mButtons.size; i++) {
    				if (mButtons.get(i).mId >= 101 && mButtons.get(i).mId < 121) {
    
    					if (mButtons.get(i).mId == 101 + tmpOnes) {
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
	 * Maps the given coordinates through the camera so the region keeps its place and size on
	 * screen; with viewportWidth 20, zoom 0.5 and position.x 10, x = 0 lands at world x 5, the
	 * left edge of the view.
	 */
	public void texturerender(SpriteBatch batch, TextureRegion par_region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, OrthographicCamera cam) {
		float reg_rat = 0;

		batch.draw(par_region,
				(reg_rat + x)*(cam.zoom) + cam.position.x-cam.viewportWidth/2 +(cam.viewportWidth - cam.viewportWidth*cam.zoom)/2 , y*(cam.zoom) + cam.position.y-cam.viewportHeight/2 +(cam.viewportHeight - cam.viewportHeight*cam.zoom)/2, 0, 0, (width - 2 * reg_rat)*cam.zoom, height*cam.zoom, 
				scaleX, scaleY, rotation );
	}
	
	
}
