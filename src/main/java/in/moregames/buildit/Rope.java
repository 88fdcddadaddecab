/*
 * Simulates a rope between two Box2D bodies as VPoint points joined by VStick links, laid on the
 * line between the bodies at construction. Each update pins the ends to the bodies, steps the
 * interior points, runs four contraction passes, and pushes bodyB back once the bodies are farther
 * apart than the starting length.
 */
package in.moregames.buildit;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public class Rope{

	private int mSegmentsPerMeter = 2;
	
	Array<VPoint> vPoints;
	Array<VStick> vSticks;

	Body bodyA;
	Body bodyB;
	
	private Vector2 pointA, pointB;
	int numPoints;
	private float mInitialLength;
	float antiSagHack;
	
	public Rope(Body bodyA, Body bodyB, Texture mTexture){
		this.bodyA = bodyA;
		this.bodyB = bodyB;
						
		createRope();
		reset();
		
	}
	
	private void createRope(){
		pointA = new Vector2(bodyA.getPosition());
		pointB = new Vector2(bodyB.getPosition());
		
		vPoints = new Array<VPoint>();
		vSticks = new Array<VStick>();
		
		mInitialLength = pointA.dst(pointB);
		
		// Two points per metre, truncated. For example, 3.7 m gives 7 points. The divisions below
		// need at least 2 points, so a rope shorter than one metre keeps its two ends.
		numPoints = Math.max(2, (int) (mInitialLength * mSegmentsPerMeter));
		
		Vector2 distance = new Vector2(pointB).sub(pointA);
		float marker = mInitialLength / (numPoints - 1);
		
		// Points are placed at 90% of the even spacing, so the chain starts shorter than the gap:
		// at 3.7 m with 7 points the spacing is 0.555 m instead of 0.617 m.
		antiSagHack = 0.1f;
		
		distance.nor();
		
		for(int j=0; j<numPoints-1; j++){
			for(int i=0; i<numPoints; i++){
				Vector2 pointC = new Vector2(pointA).add(new Vector2(distance).mul(i * marker * (1-antiSagHack) ));
			
				VPoint vp = new VPoint();
				vp.setPos(pointC.x, pointC.y);
				vPoints.add(vp);
			}
			// Each stick links entries j and j+1 of vPoints, giving numPoints-1 sticks.
			VStick vs = new VStick(vPoints.get(j), vPoints.get(j+1));
			vSticks.add(vs);
		}
		
	}
	
	/**
	 * Re-lays the first numPoints points from the bodies' current positions, with the same
	 * shortened spacing.
	 */
	private void reset(){
		pointA.set(bodyA.getPosition());
		pointB.set(bodyB.getPosition());
		float initialLengthTemp = pointA.dst(pointB);
		Vector2 distance = new Vector2(pointB).sub(pointA);
		float marker = initialLengthTemp / (numPoints - 1);
		
		distance.nor();
		
		for(int i=0; i<numPoints; i++){
			Vector2 pointC = new Vector2(pointA).add(new Vector2(distance).mul(i * marker * (1-antiSagHack) ));
			
			vPoints.get(i).setPos(pointC.x, pointC.y);
		}
	}
	
	public void debugDraw(SpriteBatch bigSpriteBatch, Texture mTexture){
		
		for(int i=0; i<numPoints-1; i++){
			VStick s = vSticks.get(i);
			VPoint c = s.getPointA();
						
			// Draws a 0.1 by 0.1 quad at the first point of each stick, so the final point is not
			// drawn.
			bigSpriteBatch.draw(mTexture, c.x, c.y, 0f, 0f, 0.1f, 0.1f, 
	                  1f, 1f,
	                  0, 0, 0, 
	                  mTexture.getWidth(), mTexture.getHeight(), 
	                  false, false);

		}
	}
	
	public void update(float dt){
		
		pointA.set(bodyA.getPosition());
		pointB.set(bodyB.getPosition());
		
		// The ends follow the bodies; only the interior points are stepped.
		vPoints.get(0).setPos(pointA.x, pointA.y);
		vPoints.get(numPoints-1).setPos(pointB.x, pointB.y);

		for(int i=1; i<numPoints-1; i++){
			vPoints.get(i).update();
		}
		
		for(int i=0; i<4; i++){//Contraction
			for(int j=0; j<numPoints-1; j++){
				vSticks.get(j).contract();
			}
		}
		
		// Rope stretched past its length: pull bodyB toward the neighbouring rope point
		
		
		if(bodyA.getPosition().dst(bodyB.getPosition())>mInitialLength){
		
			VPoint c = vPoints.get(numPoints-2);
			
			Vector2 impulse = new Vector2(c.x, c.y).sub(bodyB.getPosition());
			// Scaling by mass makes bodyB's velocity change equal the offset: a chain point 0.5 m
			// to its left adds 0.5 m/s leftward.
			impulse.mul(bodyB.getMass());
			bodyB.applyLinearImpulse(impulse, bodyB.getPosition(), true);
		}
	}
	
}
