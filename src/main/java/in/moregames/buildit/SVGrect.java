/*
 * Holds one rectangle: mP is its centre, mD its width and height, mRotation its angle in radians,
 * plus its label.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;

class SVGrect{
	public Vector2 mP, mD;
	public float mRotation;
	public String mLabel;
	
	public SVGrect(float x, float y, float xSize, float ySize, float rotation, String label){
		mP = new Vector2(x, y); 
		mD = new Vector2(xSize, ySize);
		mRotation = rotation;
		mLabel = label;
	}
}
