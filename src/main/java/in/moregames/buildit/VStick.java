/*
 * Distance constraint between two Verlet points: the rest length is their distance at
 * construction, and each contract call moves both ends half the error along the line joining them.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;

/*
 * Stick for connecting physics points
 */
class VStick {

	VPoint pointA = new VPoint();
	VPoint pointB = new VPoint();
	float hypotenuse;

	public VStick(VPoint pA, VPoint pB) {
		pointA = pA;
		pointB = pB;
		hypotenuse = new Vector2(pointA.x, pointA.y).dst(pointB.x, pointB.y);
	}

	/**
	 * For example, rest length 2 and current distance 3 give diff -1, so each end moves 0.5 toward
	 * the other; coincident points make pointDst 0 and the offsets NaN.
	 */
	public void contract() {
		float diffX = pointB.x - pointA.x;
		float diffY = pointB.y - pointA.y;
		float pointDst = new Vector2(pointA.x, pointA.y).dst(pointB.x, pointB.y);
		float diff = hypotenuse - pointDst;
		float offsetX = 0.5f * (diff * diffX / pointDst);
		float offsetY = 0.5f * (diff * diffY / pointDst);

		pointA.x -= offsetX;
		pointA.y -= offsetY;

		pointB.x += offsetX;
		pointB.y += offsetY;
	}

	public VPoint getPointA() {
		return pointA;
	}

	public VPoint getPointB() {
		return pointB;
	}

}
