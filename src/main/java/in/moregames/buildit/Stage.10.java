package in.moregames.buildit;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Stage{
	public static enum ObjectType	{	BEAM_WOOD, BEAM_STEEL, BEAM_ROADWAY, BEAM_RAILWAY, ROPE, ANCHOR, WAY	}
	public static enum WayType		{	ROADWAY, RAILWAY	}

	private float						mWidth; //World
	private float						mBeamMatrixSize;
	private float						mRopeMatrixSize;

	private				TextureRegion				mTexBackground;
	
	private Vector2						mDrawingStart;
	private Vector2						mDrawingEnd;

	private					OrthographicCamera 		mCam;
	private Conn.ConnType		mCurrentObjectType;

	public boolean					mIsAllowedPoint;
	public boolean					mIsAnchorEndPoint;

	public boolean zoom(float x, float y, float amount) {
		mCam.zoom += amount;
		// Keeps the visible width, zoom times mWidth, at least 10 world units; with mWidth 50 the
		// zoom cannot drop below 0.2.
		if(mCam.zoom*mWidth<10)
			mCam.zoom = 10/mWidth;
		if(mCam.zoom>1)
			mCam.zoom = 1;

		//Tiny back-and-forth pans so pan() re-applies its camera handling after the zoom change
		pan(0.0000001f,0); pan(-0.0000001f,0); pan(0,0.0000001f); pan(0,-0.0000001f);
		return true;
	}

	public void updateDraggingPoint(Vector3 xyz){
		float matSize = mBeamMatrixSize;
		if(mCurrentObjectType==Conn.ConnType.ROPE)
			matSize = mRopeMatrixSize;
		Vector2 dragPoint = new Vector2(xyz.x,xyz.y);

		//A vertical drag has no finite slope, so the sign of the vertical offset is used instead
		float slope = ((dragPoint.x-mDrawingStart.x)!=0)?((dragPoint.y-mDrawingStart.y) / (dragPoint.x-mDrawingStart.x)): Math.signum(dragPoint.y-mDrawingStart.y);
		// Intercept of the line through the unclamped drag point; the clamps below keep the point
		// on that line. Start (0,0), drag (10,5), matSize 4 gives (4,2).
		final float constant = dragPoint.y - slope * dragPoint.x;
		if(Math.abs(dragPoint.x-mDrawingStart.x)>matSize){
			dragPoint.x = mDrawingStart.x + Math.signum(dragPoint.x-mDrawingStart.x)*matSize;
			dragPoint.y = slope*dragPoint.x + constant;
		}else

		if(Math.abs(dragPoint.y-mDrawingStart.y)>matSize){
			dragPoint.y = mDrawingStart.y + Math.signum(dragPoint.y-mDrawingStart.y)*matSize;
			if(dragPoint.x != mDrawingStart.x)
				dragPoint.x = (dragPoint.y-constant)/slope;
		}
		//Round Off
		dragPoint.set(Math.round(dragPoint.x),Math.round(dragPoint.y));

		mDrawingEnd.set(dragPoint);
		mIsAllowedPoint = this.isAllowedPoint(dragPoint);
		// A segment of zero length after rounding is never allowed and cannot end on an anchor.
		if(mDrawingStart.x == mDrawingEnd.x && mDrawingStart.y == mDrawingEnd.y)	{
			mIsAllowedPoint = false;
			mIsAnchorEndPoint = false;	
			return;
		}
		if(mIsAllowedPoint){
			if(this.checkDuplicateObject(mDrawingStart, mDrawingEnd))
				mIsAllowedPoint = false;
			else
				mIsAnchorEndPoint = this.isAnchorBeamEndPoint(dragPoint);
		}
	}

	public void freeTextureMemory() {
		if(mTexBackground!= null)
			mTexBackground.getTexture().dispose();

	}
}
