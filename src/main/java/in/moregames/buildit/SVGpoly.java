/*
 * Holds a polygon's vertices in Box2D coordinates, its label, and whether a z token closed it.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

class SVGpoly{
	public Array<Vector2> mVertices;
	public boolean mClosed;
	public String mLabel;
	
	public SVGpoly(String label){
		mVertices = new Array<Vector2>();
		mLabel = label;
		mClosed = false;
	}
}
