/*
 * Static helpers for checking angles, logging native heap use, and drawing text at a chosen cap
 * height with horizontal and vertical alignment.
 */
package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Utils {

	/**
	 * Returns true when the angle, after one full turn is removed from values at or beyond ±2π,
	 * falls outside the open range -π/2 to π/2; for example, 7 rad becomes about 0.717 and is
	 * valid, while 2 rad is invalid. Only one turn is removed.
	 */
	public static boolean isInvalidAngle(float sAngle) {
		float	a 				= sAngle;
		
		/* angles beyond a full turn are shifted back by a full turn */
		if(a < 2*Math.PI) {		
			if(a <= -2*Math.PI) {
				a += 2*Math.PI;
			}
		}
		else {
			a -= 2*Math.PI;
		}
		
		if(a >= Math.PI/2 || a <= -Math.PI/2) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static void logMEM() {
		// Native heap size in bytes, logged in megabytes with three decimals.
		float m = Gdx.app.getNativeHeap();
		Gdx.app.log("MEM",String.format("%.3f MB", m / 1048576.0f));
	}

	/**
	 * Draws txt with a cap height of h units and shifts x by the measured width for alignment; the
	 * font keeps its new scale after the call. For vertical placement, TOP draws from y, MIDDLE
	 * adds half the cap height, and BOTTOM adds a full cap height.
	 */
	public static void renderText(SpriteBatch batch, BitmapFont font, String txt, float h, float x, float y, IBuildIt.TextAlign hAlign, IBuildIt.TextAlign vAlign) {
		float dX = 0;
		
		/* normalize font height */
		float scale = font.getScaleX();
		
		// For example, scale 1, cap height 20 and h 0.5 give scale 0.025, which makes the cap
		// height 0.5.
		font.setScale(scale*h/font.getCapHeight());
		
		/* text width, measured at a large scale for precision */
		scale = font.getScaleX();
		font.setScale(scale*1000);
		dX = font.getBounds(txt).width;
		dX /= 1000;
		font.setScale(scale);	
		
		switch(hAlign) {
		case TEXT_ALIGN_CENTER:
			
			switch(vAlign) {
			case TEXT_ALIGN_TOP:
				font.draw(batch, txt, x-dX/2, y);
				break;
				
			case TEXT_ALIGN_MIDDLE:
				font.draw(batch, txt, x-dX/2, y+font.getCapHeight()/2);
				break;
				
			case TEXT_ALIGN_BOTTOM:
				font.draw(batch, txt, x-dX/2, y+font.getCapHeight());
				break;
			}
			break;
			
		case TEXT_ALIGN_RIGHT:
			
			switch(vAlign) {
			case TEXT_ALIGN_TOP:
				font.draw(batch, txt, x-dX, y);
				break;
				
			case TEXT_ALIGN_MIDDLE:
				font.draw(batch, txt, x-dX, y+font.getCapHeight()/2);
				break;
				
			case TEXT_ALIGN_BOTTOM:
				font.draw(batch, txt, x-dX, y+font.getCapHeight());
				break;
			}
			break;
		
		// Any other horizontal alignment uses x as the left edge.
		default:
			switch(vAlign) {
			case TEXT_ALIGN_TOP:
				font.draw(batch, txt, x, y);
				break;
				
			case TEXT_ALIGN_MIDDLE:
				font.draw(batch, txt, x, y+font.getCapHeight()/2);
				break;
				
			case TEXT_ALIGN_BOTTOM:
				font.draw(batch, txt, x, y+font.getCapHeight());
				break;
			}
			
			break;
		}
	}
}
