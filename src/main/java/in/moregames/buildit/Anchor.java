/*
 * Wraps a fixed circular Box2D body that marks a point in the world. The position is rounded when
 * constructed, addToWorld creates the body, render draws a tinted sprite at its position, and
 * removeFromWorld destroys it. render reads mBody, so it is valid only between addToWorld and
 * removeFromWorld.
 */
package in.moregames.buildit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;

public class Anchor 
{
    Body mBody;
    Vector2 mP;
    float mAnchorSize;
    
    public Anchor(Vector2 p, float anchorsize)
    {
        // Both coordinates are rounded to whole world units, so (2.6, 1.4) becomes (3, 1).
        mP = new Vector2(Math.round(p.x), Math.round(p.y));
        mAnchorSize = anchorsize;
    }
    
    public void addToWorld(World world)
    {
        CircleShape anchorshape = new CircleShape();
        // The radius is half the size, so the size acts as the diameter.
        anchorshape.setRadius(mAnchorSize/2);
       
        BodyDef bodydef = new BodyDef();
        bodydef.type = BodyDef.BodyType.StaticBody;
        bodydef.position.set(mP); // position
        
        mBody = world.createBody(bodydef);
        
        Filter filter = new Filter();
        filter.maskBits = (short) 0x0000;//none can collide with anchor
        mBody.createFixture(anchorshape, 10.0f).setFilterData(filter); // desity, so mass depends on size also
        // The fixture keeps its own copy of the shape data, so the temporary shape can be released
        // here.
        anchorshape.dispose();
    }
    
    public void removeFromWorld(World world)
    {
        world.destroyBody(mBody);
        // Clearing the reference leaves no handle to a body the world has already destroyed.
        mBody = null;
    }
    
    public void render(SpriteBatch batch, TextureRegion anch, float highlightStrength)
    {
    	// Red and green take the highlight strength and blue stays zero, so 1.0 gives a yellow
    	// tint and 0.0 gives black.
    	batch.setColor(highlightStrength, highlightStrength, 0.0f, 1.0f);
        final float ANCHOR_SIZE = 0.4f; //of our view in meters
        Vector2 pos = mBody.getPosition();        
        // Offsetting by half the fixed draw size centres the sprite on the body, whatever the
        // physics radius is.
        batch.draw(anch, pos.x - ANCHOR_SIZE/2, pos.y - ANCHOR_SIZE/2, 
        						1.0f, 1.0f, ANCHOR_SIZE, ANCHOR_SIZE, 1.0f, 1.0f, 0.0f);
        // The tint is reset so later draws in the same batch are not coloured.
        batch.setColor(Color.WHITE);
    }

}
