/*
 * Holds a segment's copied end points, width, body and midpoint; ends (0,0) and (2,4) give
 * mInitialPos (1,2).
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

class RopeSegment{
	Vector2 mP1;
	Vector2 mP2;
	float mWidth;
	Body mBody;
	public Vector2 mInitialPos;

	RopeSegment(Vector2 p1, Vector2 p2, float mWidth){
		this.mP1 = new Vector2(p1);
		this.mP2 = new Vector2(p2);
		this.mWidth = mWidth;
		this.mInitialPos = new Vector2((mP1.x + mP2.x)/2f, (mP1.y + mP2.y)/2f);
	}

}
