/*
 * Holds an array of ScoreItem entries; the array starts null.
 */
package in.moregames.buildit;

import com.badlogic.gdx.utils.Array;

class ScoreStage{
	public Array<ScoreItem> mItems;
}
