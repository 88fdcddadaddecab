/*
 * Data for one load item (start position, size, texture, physics body and id), with mLoaded
 * starting false.
 */
package in.moregames.buildit;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

class VehicleLoad {
	
	public Vector2 mStartPos;
	public float mWidth;
	public float mHeight;
	public TextureRegion mTex;
	public Body mBody;
	public int mID;
	public boolean mLoaded;
	
	public VehicleLoad() {
		mLoaded		= false;
	}
}
