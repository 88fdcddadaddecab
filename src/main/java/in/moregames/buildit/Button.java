/*
 * Defines an on-screen button with a texture, optional text, a quadrilateral hit area and visual
 * states for pressed, highlighted and toggled. Positions are kept in unzoomed screen space.
 * checkPressed maps a touch through the inverse of the camera transform that render applies, so
 * hit-testing and drawing agree at any zoom or camera position. A press starts a short timed flash
 * that render clears once it expires.
 */
package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

class Button
{
	/**
	 * The press flash lasts this many milliseconds.
	 */
	private final static long mPressedTimeout = 250;
	public Vector2 mPos;
	private Vector2 mSize;
	public Vector2 mTextPos;
	private IBuildIt.TextAlign mHalign;
	public TextureRegion mTex;
	private IBuildIt.TextAlign mValign;
	private float mTextHeight;
	public String mText;
	private boolean mFold;
	public boolean mPressed;
	public boolean mHighlight;
	public boolean  mVisible;
	public int mId;
	public boolean mHasText;
	/**
	 * A closed outline in screen space used for hit-testing. It can be any four-cornered shape
	 * inside the button's box.
	 */
	private Polygon mPolyScan;
	public Color mColor;
	private long mPressedTime;
	private boolean mToggle;
	public boolean mToggleState;
	
	public Button(String tex, int id, Vector2 pos, Vector2 size, boolean hasText, String text, Vector2 textPos, 
					IBuildIt.TextAlign halign, IBuildIt.TextAlign valign, float textHeight, boolean visible, Vector2 corner1, 
					Vector2 corner2, Vector2 corner3, Vector2 corner4, boolean fold, boolean isToggle)
	{
		mPos =new Vector2(pos);
		mSize = new Vector2(size);
		mTextPos = new Vector2(textPos);
		mHalign = halign;
		mValign = valign;
		mTextHeight = textHeight;
		mFold = fold;
		mHighlight = false;
		mPressed = false;
		mVisible = visible;
		mTex = new TextureRegion(new Texture(Gdx.files.internal(tex)));
		mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mId = id;
		mHasText = hasText;
		mText = text;
		mPolyScan = new Polygon();
		// Each corner is a fraction of the size. With pos (10,20), size (100,50) and corner (1,0),
		// the point is (110,20).
		mPolyScan.mPoints.add(new Vector2(mPos.x + mSize.x*corner1.x, mPos.y + mSize.y*corner1.y));
		mPolyScan.mPoints.add(new Vector2(mPos.x + mSize.x*corner2.x, mPos.y + mSize.y*corner2.y));
		mPolyScan.mPoints.add(new Vector2(mPos.x + mSize.x*corner3.x, mPos.y + mSize.y*corner3.y));
		mPolyScan.mPoints.add(new Vector2(mPos.x + mSize.x*corner4.x, mPos.y + mSize.y*corner4.y));
		// Repeating the first corner closes the outline.
		mPolyScan.mPoints.add(new Vector2(mPos.x + mSize.x*corner1.x, mPos.y + mSize.y*corner1.y));
		mPressedTime = 0;
		mToggle = isToggle;
		mToggleState = false;
		mColor = Color.WHITE;
	}
	
	public boolean checkPressed(Vector2 loc, OrthographicCamera cam, boolean isPressEffect)
	{
		// Every check clears any pending flash first, even when the touch misses.
		mPressedTime = 0;
		if(!mVisible) return false;
		// This undoes render's transform. With the camera at (400,240), an 800x480 viewport and
		// zoom 0.5, the x offset is 0+(800-400)/2=200, so a touch at x=300 maps to
		// (300-200)/0.5=200. render places 200 back at 200*0.5+200=300.
		Vector2 touchPos = new Vector2((loc.x-(cam.position.x-cam.viewportWidth/2+(cam.viewportWidth-cam.viewportWidth*cam.zoom)/2))/cam.zoom, 
				(loc.y-(cam.position.y-cam.viewportHeight/2+(cam.viewportHeight-cam.viewportHeight*cam.zoom)/2))/cam.zoom);
		if(mPolyScan.checkPointInside(touchPos))
		{
			if(isPressEffect)
			{
				mPressedTime = System.currentTimeMillis();
				mPressed = true;	
			}			
			return true;
		}
		return false;
	}
	
	public void dispose()
	{
		mTex.getTexture().dispose();	
	}
	
	public void render(SpriteBatch batch, OrthographicCamera cam, BitmapFont font)
	{
		if(mVisible)
		{
			float xOffset = 0;
			// An expired flash is cleared. Otherwise the button's own colour is applied.
			if(mPressedTime != 0 && mPressedTimeout + mPressedTime < System.currentTimeMillis())
			{
				mPressedTime = 0;
			}
			else
			{
				batch.setColor(mColor);
			}
			if(mToggle)
			{
				if(mToggleState)
				{
					batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
				}
			}
			// A press or an active flash always draws yellow. Otherwise the highlight decides.
			if(!mPressed && mPressedTime == 0)
			{
				if(mHighlight)
				{
					batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
				}	
			}
			else
			{
				batch.setColor(1.0f, 1.0f, 0.0f, 1.0f);
			}
			if(mPressed || mPressedTime != 0)
			{
				if(mFold)
				{
					// Folding narrows the sprite by a sixth and keeps it centred. A 120-wide
					// button is drawn 100 wide, shifted right by 10.
					xOffset = mSize.x/12;
				}	
			}
			batch.draw(mTex, (mPos.x+xOffset)*cam.zoom+(cam.position.x-cam.viewportWidth/2)+(cam.viewportWidth-cam.viewportWidth*cam.zoom)/2,
					mPos.y*cam.zoom+(cam.position.y-cam.viewportHeight/2)+(cam.viewportHeight-cam.viewportHeight*cam.zoom)/2, 
					0, 0, (mSize.x-2*xOffset)*cam.zoom, mSize.y*cam.zoom, 1.0f, 1.0f, 0.0f);
			if(mHasText)
			{
				// The text uses the same origin as the sprite, with its height scaled by the zoom.
				Utils.renderText(batch, font, mText, mTextHeight*cam.zoom, 
						(mPos.x+xOffset)*cam.zoom+(cam.position.x-cam.viewportWidth/2)+(cam.viewportWidth-cam.viewportWidth*cam.zoom)/2, 
						mPos.y*cam.zoom+(cam.position.y-cam.viewportHeight/2)+(cam.viewportHeight-cam.viewportHeight*cam.zoom)/2, mHalign, mValign);
			}		
			batch.setColor(Color.WHITE);
		}
	}
	
	public void setTexture(String tex)
	{
		if(mTex!=null)
		{
			// The old texture is released before the new one is loaded, so repeated calls do not
			// pile up textures.
			mTex.getTexture().dispose();
		}	
		mTex = new TextureRegion(new Texture(Gdx.files.internal(tex)));
		mTex.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
}
