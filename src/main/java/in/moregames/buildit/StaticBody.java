/*
 * Describes a fixed level shape, either an edge between two points or a circle centred at p1, and
 * creates or destroys a matching Box2D static body on demand. The constructor copies the points.
 * addToWorld builds the shape, attaches one frictionless fixture with the stored restitution and
 * collision filter, and then disposes the shape. removeFromWorld destroys mBody, so it must follow
 * addToWorld.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

public class StaticBody {
	
	public enum StaticBodyType {
		EDGE,
		CIRCLE
	}
	
	StaticBodyType mType;
	
	Vector2 mP1;
	Vector2 mP2;
	float mRadius;
	float mRestitution;
	Body mBody;
	
	/**
	 * p2 is read only for EDGE and r only for CIRCLE, but p1 is copied for both types and must not
	 * be null.
	 */
	public StaticBody(StaticBodyType type, Vector2 p1, Vector2 p2, float r, float restitution) {
		mType 			= type;
		mP1 			= new Vector2(p1);
		mRestitution	= restitution;
		
		switch(mType) {
		
		case EDGE:
			mP2 = new Vector2(p2);
			break;
			
		case CIRCLE:
			mRadius = r;
			break;
		}
	}
	
	public void addToWorld(World world) {
		Shape shape = null;
		
		switch(mType) {
		
		case EDGE:
			// Box2D takes a two-point segment as an EdgeShape, not as a PolygonShape.
			shape = new EdgeShape();
			((EdgeShape) shape).set(mP1, mP2);
			break;
			
		case CIRCLE:
			shape = new CircleShape();
			((CircleShape) shape).setPosition(mP1);
			shape.setRadius(mRadius);
			break;
		}
		
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.StaticBody;
		mBody = world.createBody(bd);
		// On a static body the density has no effect on motion.
		Fixture fixture = mBody.createFixture(shape, 10.0f);		
		fixture.setRestitution(mRestitution);
		fixture.setFriction(0.0f);
		Filter filter = fixture.getFilterData();
		// Category 1 collides with categories 1 to 8 through mask 0x000F, and fixtures that share
		// the positive group index 1 always collide whatever their masks.
		filter.categoryBits = 0x0001;
		filter.maskBits = 0x000F;
		filter.groupIndex = 0x0001;

		fixture.setFilterData(filter);
		// The fixture keeps its own copy of the shape, so the native shape can be freed here.
		shape.dispose();
	}
	
	public void removeFromWorld(World world) {
		world.destroyBody(mBody);
		mBody = null;
	}	
}
