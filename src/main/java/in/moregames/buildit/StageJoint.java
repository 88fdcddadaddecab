/*
 * Pairs a Box2D revolute joint with the force limit given at construction.
 */
package in.moregames.buildit;

import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

class StageJoint {
	
	public RevoluteJoint mJoint;
	public float mMaxForce;

	public StageJoint(RevoluteJoint joint, float maxForce) {
		mJoint		= joint;
		mMaxForce	= maxForce;
	}
}
