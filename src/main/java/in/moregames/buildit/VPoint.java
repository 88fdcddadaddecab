/*
 * A point for Verlet integration: update moves it by its displacement since the previous position,
 * so its velocity exists only as the difference between the current and old coordinates.
 */
package in.moregames.buildit;

/*
 * Verlet point keeping its current and previous position
 */
class VPoint {
	float x;
	float y;
	private float tempx;
	private float tempy;
	private float oldx;
	private float oldy;

	public void applyGravity(float dt) {
		float mg = 10;
		y -= mg * dt;
	}

	/**
	 * Setting both positions equal starts the point at rest.
	 */
	public void setPos(float sx, float sy) {
		oldx = sx;
		x = sx;
		oldy = sy;
		y = sy;
	}

	public void update() {
		tempx = x;
		tempy = y;
		x += x - oldx;
		y += y - oldy;
		oldx = tempx;
		oldy = tempy;
	}
}
