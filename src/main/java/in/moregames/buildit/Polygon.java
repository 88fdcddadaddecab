/*
 * Holds polygon points and tests points and segments against the edges joining consecutive points.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

class Polygon{
	
	public Array<Vector2> mPoints;
	
	public Polygon(){
		mPoints = new Array<Vector2>();
	}
	
	public boolean checkPointInside(Vector2 p){
		// Even-odd ray cast to the right: an edge counts when p.y lies in its half-open y range,
		// so a shared vertex counts once, and the crossing x exceeds p.x; an odd count means
		// inside.
		if(mPoints.size>=3){
			int border = 0;
			for(int i=0; i<mPoints.size-1; i++){
				Vector2 p0 = mPoints.get(i), p1 = mPoints.get(i+1);

				double slope = (p1.x - p0.x) / (p1.y - p0.y);
		        double xints = (p.y - p0.y) * slope + p0.x;
				boolean cond1 = (p0.y <= p.y) && (p.y < p1.y);
			    boolean cond2 = (p1.y <= p.y) && (p.y < p0.y);

			    if ((cond1 || cond2) && (p.x < xints)) {
			    	border++;
			    }
			}
			if(border%2==0)
				return false;
			else
				return true;
		}else{
			return false;
		}
	}
	
	public boolean checkSegmentBorderIntersection(Vector2 p0, Vector2 p1){
		boolean no_intersecion = true;
		for(int i=0; i<mPoints.size-1; i++){
			Vector2 p2 = mPoints.get(i), p3 = mPoints.get(i+1);
			// d is zero for parallel segments, which are skipped; otherwise ua and ub are the hit
			// positions along each segment, and both in [0,1] means they touch, ends included.
			float	d = (p3.y - p2.y)*(p1.x - p0.x) - (p3.x - p2.x)*(p1.y - p0.y);
			if(d==0){
				continue;
			}else{
				float ua = ((p3.x - p2.x)*(p0.y - p2.y) - (p3.y - p2.y)*(p0.x - p2.x)) / d;
				float ub = ((p1.x - p0.x)*(p0.y - p2.y) - (p1.y - p0.y)*(p0.x - p2.x)) / d;

				if (ua < 0 || ua > 1 || ub < 0 || ub > 1)
					continue;
				no_intersecion = false;
				break;
			}
		}
		return !no_intersecion;
	}
	
	public void dispose(){
		mPoints.clear();
	}
	
	
}
