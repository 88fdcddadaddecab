/*
 * Models one bridge member between two points and manages its Box2D bodies and its drawing. The
 * constructor orders the endpoints and records the rest pose. For the static kinds it also clips
 * the span to the visible width, and for a rope it splits the span into a chain of segments.
 * addToWorld must run before render, resetToStart or checkRopeJoints, because those read the
 * bodies it creates: one box body, or one body per rope segment linked by revolute joints.
 * checkRopeJoints breaks overloaded or stretched rope links, resetToStart restores the rest pose,
 * and removeFromWorld destroys the bodies.
 */
package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

public class Conn {
	
	/**
	 * The two STATIC kinds become static bodies in collision category bit 0 and are drawn clipped
	 * to the visible width; every other kind is dynamic.
	 */
	public enum ConnType {WOOD, STEEL, RAILWAY, ROADWAY, ROPE, STATIC_ROADWAY, STATIC_RAILWAY};
	public ConnType mType;
	public float mWidth, mHeight;
	public boolean mIsAlreadyExist;
	public int mN;
	
	public Body mBody;
	/**
	 * For ROPE only, filled by addJoint with one entry per link between neighbouring segments and
	 * shrunk by checkRopeJoints; it stays null for other kinds.
	 */
	public Array<RopeJoint> mRopeJoints;
	public Array<RopeSegment> mRopeSegments;
	
	/**
	 * After construction mP1 is the right-hand end, or the top end of a vertical member, and mP2
	 * is the other end.
	 */
	public Vector2 mP1, mP2;
	/**
	 * Rest pose: addToWorld places the bodies here and resetToStart moves them back.
	 */
	private Vector2 mInitialPos;
	private float mInitialRotation;
	
	public Vector2 mPosStatic; // Center of static bodies (because they should not overlap edges of the world).
	public float mWidthStatic;
	
	public static final float mWoodJointHeight = 0.4f;
	/**
	 * With 2 segments per meter, a 4.3 m rope gives ceil(8.6) = 9 segments.
	 */
	private float mRopeSegmentsPerMeter = 2.0f;
	/**
	 * A rope link breaks once its anchor on body A is farther than this from body B's centre.
	 */
	public static final float mRopeSegmentsMaxDist = 1.0f;
	
	/**
	 * End attachments of the rope; render draws an end piece only for non-null ones, and
	 * resetToStart clears both.
	 */
	public RevoluteJoint mRopeJoint1;
	public RevoluteJoint mRopeJoint2;

	


	/**
	 * The points may arrive in either order; visibleWorldWidth is used only by the static kinds,
	 * and mWidth is always the full endpoint distance.
	 */
	public Conn(ConnType _type, Vector2 _p1, Vector2 _p2, float visibleWorldWidth, boolean _alreadyExist) {
		mType = _type;
		mWidth = _p1.dst(_p2);
		mHeight = this.getHeight(mType);
		mIsAlreadyExist = _alreadyExist;
		
		this.mN = 0;
		
		// Points are swapped so mP1 has the larger x; equal x falls through to ordering by larger
		// y, e.g. (1,5) and (3,2) give mP1=(3,2), mP2=(1,5).
		if( _p1.x > _p2.x)
		{
			this.mP1 = new Vector2(_p1); // stores rightmost point first
			this.mP2 = new Vector2(_p2);
		}
		else if( _p1.x < _p2.x ) // p1 is to the left of p2
		{
			this.mP1 = new Vector2(_p2); // stores rightmost point first
			this.mP2 = new Vector2(_p1);
		}
		else // handle vertical bars - set topmost point first
		{
			if( _p1.y < _p2.y)
			{
				this.mP1 = new Vector2(_p2); // stores topmost point first
				this.mP2 = new Vector2(_p1);
			}
			else
			{
				this.mP1 = new Vector2(_p1); // stores topmost point first
				this.mP2 = new Vector2(_p2);
			}
		}
			
		mInitialPos = new Vector2( (mP1.x + mP2.x)/2 , (mP1.y + mP2.y)/2 );
		// Since mP1 lies right of or above mP2, the angle falls in (-pi/2, pi/2]; mP1=(3,2),
		// mP2=(1,5) gives atan2(-3,2), about -0.98 rad.
		mInitialRotation = MathUtils.atan2((mP1.y-mP2.y), (mP1.x-mP2.x));

		
		
		//***********************************************
		// for static conns - clamp the ends to the range 0..visibleWorldWidth
		//***********************************************
		if( (mType == ConnType.STATIC_ROADWAY) || (mType == ConnType.STATIC_RAILWAY) )
		{
			Vector2 p1N = new Vector2(mP1);
			Vector2 p2N = new Vector2(mP2);
				
			// Each end outside 0..visibleWorldWidth slides along the line through both points to
			// that edge; mP1=(12,3), mP2=(-2,1), width 10 gives p1N about (10, 2.71) and p2N about
			// (0, 1.29).
			if(p1N.x < 0)
				p1N.set(0, mP1.y + (mP2.y - mP1.y) * (0.0f - mP1.x) / (mP2.x - mP1.x) ); // x value is clamped to 0 and y value modified correspondingly
			if(p2N.x < 0)
				p2N.set(0, mP1.y + (mP2.y - mP1.y) * (0.0f - mP1.x) / (mP2.x - mP1.x) );
			if(p1N.x > visibleWorldWidth) 
				p1N.set(visibleWorldWidth, mP1.y + (mP2.y - mP1.y) * (visibleWorldWidth - mP1.x) / (mP2.x - mP1.x) );
			if(p2N.x > visibleWorldWidth)
				p2N.set(visibleWorldWidth, mP1.y + (mP2.y - mP1.y) * (visibleWorldWidth - mP1.x) / (mP2.x - mP1.x) );
			
			// Only render reads these clipped values; addToWorld still builds the body from mWidth
			// and mInitialPos.
			mWidthStatic = p1N.dst(p2N);
			this.mPosStatic = new Vector2( (p1N.x + p2N.x)/2 , (p1N.y + p2N.y)/2 );
		}		
		
		//***********************************************
		// for rope - make ropesegments
		//***********************************************
		else if(mType == ConnType.ROPE)
		{
			mRopeJoints = new Array<RopeJoint>();
			mRopeSegments = new Array<RopeSegment>();
			
			// Rounding up keeps each segment no longer than 1/mRopeSegmentsPerMeter.
			int n = (int)Math.ceil( mP1.dst(mP2) * mRopeSegmentsPerMeter); // number of segments
			
			// Segments run from the left end mP2 toward mP1; segment i covers the fractions i/n to
			// (i+1)/n of the span.
			Vector2 ropeSegmentP1 = new Vector2(mP2); // leftmost point
			Vector2 ropeSegmentP2 = new Vector2(mP2.x-(mP2.x-mP1.x)/n, 
												mP2.y-(mP2.y-mP1.y)/n );
			
			
			RopeSegment firstrs = new RopeSegment( ropeSegmentP1, ropeSegmentP2,
					 						ropeSegmentP1.dst(ropeSegmentP2)  );
			mRopeSegments.add( firstrs );
			
			
			// The first segment was added above, so this loop adds the other n-1.
			for ( int i=1; i<n; i++)
			{
				ropeSegmentP1.set(ropeSegmentP2);
				ropeSegmentP2.set(mP2.x-(mP2.x-mP1.x)/n*(i+1), mP2.y-(mP2.y-mP1.y)/n*(i+1) );
				
				RopeSegment rs = new RopeSegment( ropeSegmentP1, ropeSegmentP2,
				 						ropeSegmentP1.dst(ropeSegmentP2) );
				mRopeSegments.add(rs);
			}
		}
	}

	/**
	 * Pins two rope segment bodies together with a revolute joint at world point _j and records it
	 * with force limit _f. Both bodies' joint lists are scanned first, so a second joint is never
	 * created between a pair that is already joined.
	 */
	private void addJoint(World _w, Body _b1, Body _b2, Vector2 _j, float _f)
	{
		// Find if a joint already exists between _b1 and _b2 .. if false add joint
		boolean addJoint = true;
		
		Array<JointEdge> _b1JointList = _b1.getJointList();
		Array<JointEdge> _b2JointList = _b2.getJointList();
		
		for( int i=0; i< _b1JointList.size; i++ )
		{
			if( _b1JointList.get(i).joint.getBodyA().equals(_b2) || _b1JointList.get(i).joint.getBodyB().equals(_b2) )
			{
				addJoint = false;
				break;
			}
		}
		if(addJoint == true)
		{
			for( int i=0; i< _b2JointList.size; i++ )
			{
				if( _b2JointList.get(i).joint.getBodyA().equals(_b1) || _b2JointList.get(i).joint.getBodyB().equals(_b1) )
				{
					addJoint = false;
					break;
				}
			}
		}
			
		if(addJoint == true)
		{
			// Motor and limit are switched off, so the joint only holds the anchor and the rope
			// bends freely.
			RevoluteJointDef jointDef = new RevoluteJointDef();
			jointDef.initialize(_b1, _b2, new Vector2(_j) );

			RevoluteJoint joint = (RevoluteJoint)_w.createJoint(jointDef);
			joint.setMotorSpeed(0);
			joint.setMaxMotorTorque(0);
			joint.enableLimit(false);
			joint.enableMotor(false);
      
			mRopeJoints.add( new RopeJoint( joint, _f ) );
		}
	}
	
	/**
	 * Builds a box of the given size centred on the body origin, static for the static kinds and
	 * dynamic otherwise, with zero friction, then moves it to _pos and _angle.
	 */
	private Body buildBody(World _w, float _rest, float _density, float _width, float _height, Vector2 _pos, float _angle )
	{
		PolygonShape dynamicBodyBox = new PolygonShape();
		dynamicBodyBox.setAsBox( _width / 2.0f, _height / 2.0f, new Vector2(0, 0), 0 );
    
		BodyDef bd = new BodyDef();

    	if(isStatic() )
    		bd.type = BodyDef.BodyType.StaticBody;
    	else
    		bd.type = BodyDef.BodyType.DynamicBody;
    	
    	Body b = _w.createBody(bd);

    	Fixture fix = b.createFixture(dynamicBodyBox, _density);
		fix.setRestitution(_rest);		
		fix.setFriction(0.0f);
		
		Filter filter = fix.getFilterData();
		// Every dynamic member shares negative group -2, so Box2D never lets two of them collide.
		// Their mask admits only category bits 0 (the static members) and 3. Roadway and railway
		// take bit 2 and the other kinds bit 1.
		if(!isStatic() )
		{
			if( (mType == ConnType.ROADWAY) || (mType == ConnType.RAILWAY) )
				filter.categoryBits = 1 << 2;
			else
				filter.categoryBits = 1 << 1;
			filter.maskBits = (1 << 0) | (1 << 3);	
			filter.groupIndex = -2;
		}
		else
		{
			filter.categoryBits = 1 << 0;
			filter.groupIndex = 1;
		}

		fix.setFilterData(filter);
    
		b.setTransform(_pos, _angle);
    
		// createFixture keeps its own copy of the shape, so disposing it here leaves the fixture
		// intact.
		dynamicBodyBox.dispose();

    	return b;
	}
	
	/**
	 * Creates the bodies at the rest pose; _ropeLinearImpulseMagnitude becomes the force limit of
	 * every rope link.
	 */
	public void addToWorld(World _w, float _ropeLinearImpulseMagnitude)
	{
		//***********************************************
		// set rest and density
		//***********************************************
		float rest=0.0f, density=0.0f;
		switch(mType)
		{
			case WOOD:
				rest = 0.1f; density = 10.0f;
				break;
			case STEEL:
				rest = 0.2f; density = 10.0f;
				break;
			case RAILWAY:
			case STATIC_RAILWAY: // static bodies ignore rest n density
				rest = 0.05f; density = 10.0f;
				break;
			case ROADWAY:
			case STATIC_ROADWAY:
				rest = 0.1f; density = 10.0f;
				break;
			case ROPE:
				rest = 0.8f; density = 40.0f;
				break;
		}
    
    
		// Each segment gets a body as long as the segment and at the member's starting angle.
		// Neighbours are pinned at segment i's mP2, so n segments get n-1 links.
		if(mType == ConnType.ROPE)
		{
			for( int i=0; i<mRopeSegments.size; i++ )
			{
				RopeSegment rp = mRopeSegments.get(i);
				float width = rp.mP1.dst(rp.mP2);
				rp.mBody = buildBody( _w, rest, density, width, mHeight, rp.mInitialPos, mInitialRotation );
			}
	      
			// now build joints between ropesegments
			mRopeJoints.clear();
			for(int i=0; i< mRopeSegments.size-1; i++)
				addJoint(_w, mRopeSegments.get(i).mBody, mRopeSegments.get(i+1).mBody, mRopeSegments.get(i).mP2, _ropeLinearImpulseMagnitude);
		}
		else
		{
			mBody = buildBody(_w, rest, density, mWidth, mHeight, mInitialPos, mInitialRotation);
		}
	}

	/**
	 * _invDeltaTime scales each joint's impulse into a force. A link is destroyed and removed when
	 * that force exceeds its limit or its ends drift apart. j advances only when nothing is
	 * removed, because removeIndex shifts the next entry into slot j.
	 */
	public void checkRopeJoints(World _w, float _invDeltaTime)
	{
		// break joints whose reaction force is too high or whose bodies drifted too far apart
		int j = 0;
		while(j<mRopeJoints.size)
		{
			RevoluteJoint joint = mRopeJoints.get(j).mJoint;
			Vector2 a = joint.getAnchorA();
			Vector2 b = joint.getBodyB().getPosition();
			Vector2 c = joint.getReactionForce(_invDeltaTime);			
			
			if( c.len()> mRopeJoints.get(j).mMaxForce || a.dst(b) >mRopeSegmentsMaxDist )
			{
				Gdx.app.log("mRopeJoints.get(j).mMaxForce", Float.toString(mRopeJoints.get(j).mMaxForce) );
				Gdx.app.log("mRopeJoints.get(j).mJoint.getReactionForce(invDeltaTime).len()", Float.toString( mRopeJoints.get(j).mJoint.getReactionForce( _invDeltaTime ).len() ) );
				
				_w.destroyJoint( mRopeJoints.get(j) .mJoint );
				mRopeJoints.removeIndex(j);
			}
			else
			{
				j++;
			}
		}
	}
	
	/**
	 * Only empties the rope lists; bodies are destroyed separately through removeFromWorld.
	 */
	void dispose() {
		if(mType == ConnType.ROPE) {
			this.mRopeSegments.clear();
			this.mRopeJoints.clear();
		}
	}
	
	/**
	 * Every kind has its own case, so the starting value of 1 is never returned for a non-null
	 * type.
	 */
	public float getHeight(ConnType _type)
	{
		float h = 1;
		switch(_type)
		{
		case WOOD:
			h = Conn.mWoodJointHeight;
			break;
		case STEEL:
			h = 0.2f;
			break;
		case RAILWAY:
			h = 0.4f;
			break;
		case ROADWAY:
			h = 0.4f;
			break;
		case ROPE:
			h =0.2f;
			break;
		case STATIC_RAILWAY:
			h = 0.4f;
			break;
		case STATIC_ROADWAY:
			h = 0.4f;
			break;
		}
		return h;    
	}
	
		
	public boolean isStatic()
	{
		return ( (mType==ConnType.STATIC_RAILWAY) || (mType==ConnType.STATIC_ROADWAY) );
	}

	/**
	 * Destroying a body in Box2D also destroys the joints attached to it.
	 */
	public void removeFromWorld(World _w) {
		if(mType == ConnType.ROPE) {
			for( int i=0; i<mRopeSegments.size; i++ )
			{
				RopeSegment rp = mRopeSegments.get(i);
				_w.destroyBody(rp.mBody);
			}
		} else {
			_w.destroyBody(mBody);
			mBody = null;
		}
	}
	
	/**
	 * Draws the member from its bodies' current pose, so addToWorld must have run first.
	 */
	public void render(SpriteBatch _spriteBatch, Array<TextureRegion> _textures, boolean _showEndBalls, float _jointBallTransitionFactor, boolean _showRopeSegments )
	{
		int i;
		switch(mType)
		{
			case ROADWAY:
			case RAILWAY:
			case WOOD:
			case STEEL:
			{
				Vector2 pos = mBody.getPosition();
				
				if(mType==ConnType.WOOD)
					i=Stage.TEX_WOOD;
				else if(mType==ConnType.STEEL)
					i=Stage.TEX_STEEL;
				else if(mType==ConnType.RAILWAY)
					i=Stage.TEX_RAILWAY;
				else 
					i=Stage.TEX_ROADWAY;
				
				// below check to handle aspect ratio distortion issue
				if( (mWidth > 2) || (mType != ConnType.RAILWAY) )
					_spriteBatch.draw( _textures.get(i), pos.x-mWidth/2, pos.y-mHeight/2, mWidth/2, mHeight/2, mWidth, mHeight, 1, 1, mBody.getAngle() * MathUtils.radiansToDegrees);
				else
					_spriteBatch.draw( _textures.get(i).getTexture(), pos.x-mWidth/2, pos.y-mHeight/2, mWidth/2, mHeight/2, mWidth, mHeight, 1, 1, mBody.getAngle() * MathUtils.radiansToDegrees, 0, 0, (int)(mWidth*32/mHeight), 32, false, false);

				//***********************************************
				// draw endballs
				//***********************************************
				if(_showEndBalls) {
					// The tint goes from black at factor 0 to yellow at 1. Each 0.4 ball's origin
					// is the member's centre, so the balls rotate with it.
					_spriteBatch.setColor(_jointBallTransitionFactor, _jointBallTransitionFactor, 0, 1);
					
					// left ball
					_spriteBatch.draw(_textures.get(Stage.TEX_JOINT), pos.x-mWidth/2-0.2f, pos.y-0.2f, 0.2f+mWidth/2, 0.2f, 0.4f, 0.4f, 1, 1, mBody.getAngle() * MathUtils.radiansToDegrees);
					// right ball
					_spriteBatch.draw(_textures.get(Stage.TEX_JOINT), pos.x + mWidth/2 - 0.2f, pos.y -0.2f, -mWidth/2 + 0.2f, 0.2f, 0.4f, 0.4f, 1, 1, mBody.getAngle() * MathUtils.radiansToDegrees);
					// reset
					_spriteBatch.setColor(Color.WHITE);
				}
				break;
			}
			// End pieces run from each attachment anchor to the nearest segment centre. The debug
			// pass draws each surviving link and each pair of neighbouring segment centres.
			case ROPE:
			{
				// null checks as the rope ends may not be attached
				if(mRopeJoint1 !=null )	{
					Vector2 pos = mRopeJoint1.getAnchorA();
					Vector2 p2  = mRopeSegments.get(0).mBody.getPosition();     
					Vector2 pm = new Vector2( (pos.x + p2.x)/2, (pos.y + p2.y)/2 );
				
					float angle = MathUtils.atan2(pos.y - p2.y, pos.x - p2.x);
					float length = pos.dst(p2);
					_spriteBatch.draw( _textures.get(Stage.TEX_ROPE), pm.x-length/2, pm.y-mHeight/2, length/2, mHeight/2, length, mHeight, 1, 1, angle * MathUtils.radiansToDegrees);
				}

				if (mRopeJoint2 !=null)	{
					Vector2 pos=mRopeSegments.get(mRopeSegments.size-1).mBody.getPosition();
					Vector2 p2=mRopeJoint2.getAnchorA();     
					Vector2 pm = new Vector2( (pos.x + p2.x)/2, (pos.y + p2.y)/2 );
        
					float angle = MathUtils.atan2(pos.y - p2.y, pos.x - p2.x);
					float length = pos.dst(p2);
					_spriteBatch.draw( _textures.get(Stage.TEX_ROPE), pm.x-length/2, pm.y-mHeight/2, length/2, mHeight/2, length, mHeight, 1, 1, angle * MathUtils.radiansToDegrees);
				}
 
				if(_showRopeSegments == true)				{
					for( int k=0; k<mRopeJoints.size; k++ )					{
						Vector2 pos = mRopeJoints.get(k).mJoint.getBodyA().getPosition();
						Vector2 p2  = mRopeJoints.get(k).mJoint.getBodyB().getPosition();     
						Vector2 pm = new Vector2( (pos.x + p2.x)/2, (pos.y + p2.y)/2 );
							
						float angle = MathUtils.atan2(pos.y - p2.y, pos.x - p2.x);
						float length = pos.dst(p2);
						_spriteBatch.draw( _textures.get(Stage.TEX_ROPE), pm.x-length/2, pm.y-mHeight/2, length/2, mHeight/2, length, mHeight, 1, 1, angle * MathUtils.radiansToDegrees);
					}
					
					for( int j=0; j<mRopeSegments.size-1; j++ )					{
						Vector2 pos = mRopeSegments.get(j).mBody.getPosition();
						Vector2 p2  = mRopeSegments.get(j+1).mBody.getPosition();     
						Vector2 pm = new Vector2( (pos.x + p2.x)/2, (pos.y + p2.y)/2 );
							
						float angle = MathUtils.atan2(pos.y - p2.y, pos.x - p2.x);
						float length = pos.dst(p2);
						_spriteBatch.draw( _textures.get(Stage.TEX_ROPE), pm.x-length/2, pm.y-mHeight/2, length/2, mHeight/2, length, mHeight, 1, 1, angle * MathUtils.radiansToDegrees);
					}
				}
				
				break;
			}
			case STATIC_ROADWAY:
			case STATIC_RAILWAY:
				// Uses the clipped centre and width from the constructor with the body's angle;
				// spans of 2 or less use the same 32-texel source rectangle as short railway.
				int index;
				if( mWidthStatic > 2 )
				{
					if(mType == ConnType.STATIC_ROADWAY)
						index=Stage.TEX_ROADWAYSTATIC;
					else 
						index=Stage.TEX_RAILWAYSTATIC;
        
					_spriteBatch.draw( _textures.get(index), mPosStatic.x-mWidthStatic/2, mPosStatic.y-mHeight/2, mWidthStatic/2, mHeight/2, mWidthStatic, mHeight, 1, 1, mBody.getAngle() * MathUtils.radiansToDegrees );
				}
				else
				{
					if(mType==ConnType.STATIC_ROADWAY)
						index=Stage.TEX_ROADWAYSTATIC;
					else 
						index=Stage.TEX_RAILWAYSTATIC;

					_spriteBatch.draw( _textures.get(index).getTexture(), mPosStatic.x-mWidthStatic/2, mPosStatic.y-mHeight/2, mWidthStatic/2, mHeight/2, mWidthStatic, mHeight, 1, 1, mBody.getAngle() * MathUtils.radiansToDegrees, 0, 0, (int)(mWidthStatic*32/mHeight), 32, false, false );				
				}
				break;
		}
	}
	
	/**
	 * Restores the rest pose with zero linear and angular velocity. All rope segments take the
	 * member's starting angle, and both rope ends are detached.
	 */
	public void resetToStart(boolean _resetAll)
	{
		if(mType != ConnType.ROPE )
		{
			mBody.setTransform(mInitialPos, mInitialRotation);		
			mBody.setLinearVelocity( new Vector2(0,0));
			mBody.setAngularVelocity(0);
		}
		else
		{
			mRopeJoint1 = mRopeJoint2 = null;
      
			for(int i=0; i<mRopeSegments.size; i++)
	        {
				RopeSegment r = mRopeSegments.get(i);
				r.mBody.setTransform(r.mInitialPos, mInitialRotation);
				r.mBody.setLinearVelocity( new Vector2(0,0) );
				r.mBody.setAngularVelocity( 0 );
	        }
		}
	}
}
