/*
 * Data for one vehicle piece with start position, size, texture and body; the front and rear
 * anchors and the load list start null, so readers must check them before use.
 */
package in.moregames.buildit;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

class VehiclePart {
	
	public Vector2 mStartPos;
	public float mWidth;
	public float mHeight;
	public TextureRegion mTex;
	public Body mBody;
	public Vector2 mAnchorFront;
	public Vector2 mAnchorRear;
	public Array<VehicleLoad> mLoads;
	
	public VehiclePart() {
		mAnchorFront 	= null;
		mAnchorRear 	= null;
		mLoads			= null;
	}
}
