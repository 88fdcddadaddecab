/*
 * Holds a name and a long score, each in local and global form.
 */
package in.moregames.buildit;

class ScoreItem{
	public String mNameLocal, mNameGlobal;
	public long mValueLocal, mValueGlobal;
}
