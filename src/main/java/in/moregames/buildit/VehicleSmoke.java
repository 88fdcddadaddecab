/*
 * Position, fade, scale and rotation of one smoke puff, starting at the origin with fade 0 and
 * scale 1.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;

class VehicleSmoke {
	
	public Vector2 mPos;
	public float mFade;
	public float mScale;
	public float mRotation;
	
	public VehicleSmoke() {
		mFade 		= 0.0f;
		mPos 		= new Vector2();
		mRotation 	= 0.0f;
		mScale 		= 1.0f;
	}

}
