/*
 * Applies an SVG transform attribute such as translate, scale or matrix to a point in place. The
 * string is split on spaces and each token is applied in the order written. The return value is
 * the angle of the last full matrix whose a equals d and whose b equals -c, or 0 when none
 * matches.
 */
package in.moregames.buildit;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

class SVGtransform{
	private String mTransform;
	private final float mRoundMargin = 0.001f;
	
	public SVGtransform(String transform){
		this.mTransform = transform;
		if(mTransform.indexOf("  ")>=0)
			mTransform = mTransform.replace("  ", " ");
	}

	/****
	 * Returns rotation radian value if applied
	 */
	public float applyTransform(Vector2 point, boolean scaleOnly){
		float rad = 0;
		
		
		// An empty transform leaves the point unchanged and returns 0.
		if(mTransform.length()>0){
			// Coordinates within 0.001 of a whole number are snapped to it first, so 2.0004
			// becomes 2.
			if(Math.abs(Math.round(point.x) - point.x) < mRoundMargin)
				point.x = Math.round(point.x);
			
			if(Math.abs(Math.round(point.y) - point.y) < mRoundMargin)
				point.y = Math.round(point.y);
			
			String[] allTransform = mTransform.split(" ");
			for(int i=0; i<allTransform.length; i++){
				if(allTransform[i].indexOf("translate(")>=0 && allTransform[i].indexOf(")", allTransform[i].indexOf("translate("))>0){
					allTransform[i] = allTransform[i].substring(allTransform[i].indexOf("translate(")+"translate(".length(), allTransform[i].indexOf(")", allTransform[i].indexOf("translate(")));
					String[] values = allTransform[i].split(",");
					// Only translate with two comma-separated values is used; other forms leave
					// the point as it was.
					if(values.length==2){
						point.add(Float.parseFloat(values[0]), Float.parseFloat(values[1]));
					}
					
				}else if(allTransform[i].indexOf("scale(")>=0 && allTransform[i].indexOf(")", allTransform[i].indexOf("scale("))>0){
					allTransform[i] = allTransform[i].substring(allTransform[i].indexOf("scale(")+"scale(".length(), allTransform[i].indexOf(")", allTransform[i].indexOf("scale(")));
					String[] values = allTransform[i].split(",");
					if(values.length==2){
						point.x *= Float.parseFloat(values[0]);
						point.y *= Float.parseFloat(values[1]);
					}
				}else if(allTransform[i].indexOf("matrix(")>=0 && allTransform[i].indexOf(")", allTransform[i].indexOf("matrix("))>0){
					allTransform[i] = allTransform[i].substring(allTransform[i].indexOf("matrix(")+"matrix(".length(), allTransform[i].indexOf(")", allTransform[i].indexOf("matrix(")));
					String[] values = allTransform[i].split(",");
					if(values.length==6){
						// In scaleOnly mode only a and d are applied, so no shear or offset from
						// the matrix reaches the point.
						if(scaleOnly){

							float	a = Float.parseFloat(values[0]),
									d = Float.parseFloat(values[3]);
							
							point.x *= a;
							point.y *= d;
						}else{

							float	a = Float.parseFloat(values[0]),
									c = Float.parseFloat(values[2]),
									e = Float.parseFloat(values[4]),
									b = Float.parseFloat(values[1]),
									d = Float.parseFloat(values[3]),
									f = Float.parseFloat(values[5]);
							float	x = point.x,
									y = point.y;
									
							// Full affine map: x' = a*x + c*y + e and y' = b*x + d*y + f, so
							// matrix(0,1,-1,0,0,0) turns (2,3) into (-3,2).
							point.x = a*x + c*y + 1 * e;
							point.y = b*x + d*y + 1 * f;
							
							// For that example a=d=0 and b=1=-c, so rad = atan2(1,0), a quarter
							// turn of pi/2.
							if(a==d && b==c*-1f)
								rad = MathUtils.atan2(b, a);
						}
					}
				}
			}
		}
		
		return rad;
		
		
	}
}
