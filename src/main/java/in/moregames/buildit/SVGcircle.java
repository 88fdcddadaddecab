/*
 * Holds one circle read by SVG: centre and radius in Box2D coordinates, plus its label.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;

class SVGcircle{
	public Vector2 mCenter;
	public float mRadius;
	public String mLabel;
	
	public SVGcircle(float x, float y, float radius, String label){
		mCenter = new Vector2(x, y);
		this.mRadius = radius;
		mLabel = label;
	}
}
