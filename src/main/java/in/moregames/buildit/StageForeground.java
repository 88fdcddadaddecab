/*
 * Holds the position, size and texture region of one foreground image.
 */
package in.moregames.buildit;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

class StageForeground {
	public float x;
	public float y;
	public float mWidth;
	public float mHeight;

	public TextureRegion mTex;
}
