/*
 * Pairs a Box2D revolute joint with a force limit; only stores both values.
 */
package in.moregames.buildit;

import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

class RopeJoint{
	public RevoluteJoint mJoint;
	public float mMaxForce;

	public RopeJoint(RevoluteJoint mJoint, float mMaxForce){
		this.mJoint = mJoint;
		this.mMaxForce = mMaxForce;
	}
}
