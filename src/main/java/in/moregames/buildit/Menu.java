/*
 * Draws the stage-selection screen and turns touches on its buttons into actions. The selected
 * stage number and the sound flag are kept in the "in.moregames.buildit.common" preferences, and
 * star counts are read from the same place, so the choice survives restarts. A stage is shown
 * locked when the previous stage has zero stars, matching the Play check in IBuildIt. A button
 * acts only when the same button is under both the touch down and the touch up. Sound, next and
 * previous are handled here; play, exit and share are returned to the caller.
 */
package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import in.moregames.buildit.IBuildIt.TextAlign;

public class Menu {

	/**
	 * Button ids are matched against Button.mId. Public ids are those that touchUp returns to the
	 * caller, and BUTTON_NONE (-1) means no action.
	 */
	public static final int BUTTON_EXIT = 3;
	private final int BUTTON_NEXT = 4;
	public static final int BUTTON_PLAY = 0;
	public final int BUTTON_NONE = -1;
	private final int BUTTON_PREV = 5;
	private final int BUTTON_SOUND = 2;
	public static final int BUTTON_SHARE = 6;
	/**
	 * Id of the button under the last touch down, or -1; touchUp compares it with the button under
	 * the release.
	 */
	private int mButtonDown;

	public final int STATE_PLAYNEXT = 4;
	public final int STATE_STAGES = 1;

	private BitmapFont mFont32, mFont64;
	private Vector3 mDraggPoint = new Vector3(), mTouchDownPoint = new Vector3(),
			mTouchUpPoint = new Vector3();
	private float mWidth, mHeight, mAspectRatio;
	public Music mMusic = null;
	private OrthographicCamera mCam;
	public int mCurrentStageNr;
	private int mMaxStageNr;
	Array<Button> mButtons;
	private Stage mStage;
	TextureRegion mTexBackground, mTexNoStar, mTexStar, mTexChain;

	private boolean mSound;

	public Menu(OrthographicCamera camera, float aspectratio, float screenwidth,
			Stage stage, Scores scores, boolean free,
			IActivityRequestHandler handler) throws Exception {
		mWidth = screenwidth;
		mHeight = mWidth / aspectratio;
		mCam = camera;
		mAspectRatio = aspectratio;
		mStage = stage;

		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		mCurrentStageNr = prefs.getInteger("STARTUP_STAGE", 1);
		// A stored stage beyond the current stage count falls back to 1.
		if (mCurrentStageNr > mStage.mMaxStageNr) {
			mCurrentStageNr = 1;
		}
		mSound = prefs.getBoolean("SOUND", true);

		mMaxStageNr = mStage.mMaxStageNr;

		// At least one stage is required; the exception reaches IBuildIt.create, which ends the
		// process.
		if (mMaxStageNr < 1) {
			throw new Exception("Menu : no stages found!");
		}

		// The camera viewport height equals the screen height here, so buttonsize is one sixth of
		// the screen; at 480 px high this is 80, and the corner buttons are 120 square.
		float buttonsize = mCam.viewportHeight / 6;
		mButtons = new Array<Button>();
		mButtons.add(new Button("images/play.png", BUTTON_PLAY, new Vector2(
				0.74f * mWidth, 0.0f * mHeight), new Vector2(0.26f * mWidth,
				0.2f * mHeight), false, "", new Vector2(0, 0),
				TextAlign.TEXT_ALIGN_CENTER, TextAlign.TEXT_ALIGN_BOTTOM, 1.0f,
				true, new Vector2(0, 0), new Vector2(1, 0), new Vector2(1, 1),
				new Vector2(0, 1), true, false));
		mButtons.add(new Button("images/share.png", BUTTON_SHARE, new Vector2(mWidth - 1.5f * buttonsize,mWidth/mAspectRatio - 1.5f*buttonsize), new Vector2(
				1.5f * buttonsize, 1.5f * buttonsize), false, "",
				new Vector2(0, 0), TextAlign.TEXT_ALIGN_CENTER,
				TextAlign.TEXT_ALIGN_BOTTOM, 1.0f, true, new Vector2(0, 0),
				new Vector2(1, 0), new Vector2(1, 1), new Vector2(0, 1), false,
				false));
		mButtons.add(new Button("images/exit.png", BUTTON_EXIT, new Vector2(0,
				0), new Vector2(1.5f * buttonsize, 1.5f * buttonsize), false,
				"", new Vector2(0, 0), TextAlign.TEXT_ALIGN_CENTER,
				TextAlign.TEXT_ALIGN_BOTTOM, 1.0f, true, new Vector2(0, 0),
				new Vector2(1, 0), new Vector2(1, 1), new Vector2(0, 1), false,
				false));
		mButtons.add(new Button("images/next.png", BUTTON_NEXT, new Vector2(
				0.8f * mWidth, 0.25f * mHeight), new Vector2(0.18f * mWidth,
				0.09f * mWidth), false, "", new Vector2(0, 0),
				TextAlign.TEXT_ALIGN_CENTER, TextAlign.TEXT_ALIGN_BOTTOM, 1.0f,
				true, new Vector2(0, 0), new Vector2(1, 0), new Vector2(1, 1),
				new Vector2(0, 1), true, false));
		mButtons.add(new Button("images/prev.png", BUTTON_PREV, new Vector2(
				0.016f * mWidth, 0.25f * mHeight), new Vector2(0.18f * mWidth,
				0.09f * mWidth), false, "", new Vector2(0, 0),
				TextAlign.TEXT_ALIGN_CENTER, TextAlign.TEXT_ALIGN_BOTTOM, 1.0f,
				true, new Vector2(0, 0), new Vector2(1, 0), new Vector2(1, 1),
				new Vector2(0, 1), true, false));
		mButtons.add(new Button("images/sound.png", BUTTON_SOUND, new Vector2(
				0, mWidth/mAspectRatio - 1.5f*buttonsize ), new Vector2(1.5f*buttonsize, 1.5f*buttonsize), false,
				"", new Vector2(0, 0), TextAlign.TEXT_ALIGN_CENTER,
				TextAlign.TEXT_ALIGN_BOTTOM, 1.0f, true, new Vector2(0, 0),
				new Vector2(1, 0), new Vector2(1, 1), new Vector2(0, 1), false,
				false));
		// This must follow the button list construction, because it looks up the sound button by
		// id to set its texture; it also writes the loaded flag back to preferences.
		updateSoundSetting(mSound);
		mTexBackground = new TextureRegion(new Texture(
				Gdx.files.internal("images/background.jpg")));
		mTexNoStar = new TextureRegion(new Texture(
				Gdx.files.internal("images/nostar.png")));
		mTexStar = new TextureRegion(new Texture(
				Gdx.files.internal("images/star.png")));
		mTexChain = new TextureRegion(new Texture(
				Gdx.files.internal("images/lockicon.png")));
		
		mFont64 = new BitmapFont(Gdx.files.internal("images/west_england-64.fnt"), Gdx.files.internal("images/west_england-64.png"), false);
		mFont64.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		try {
			if (mMusic != null) {
				mMusic.dispose();
				mMusic = null;
			}
			// The track loops and plays only if sound is on; any exception while loading or
			// playing turns sound off for this session.
			mMusic = Gdx.audio.newMusic(Gdx.files.internal("Ambler.mp3"));
			mMusic.setLooping(true);
			if (mMusic != null) {
				if (mSound) {
					mMusic.play();
				} else if (mMusic.isPlaying())
					mMusic.stop();
			}
		} catch (Exception e) {
			mSound = false;
		}
	}

	/**
	 * Buttons are tested in list order, and the first one whose checkPressed returns true supplies
	 * its id; down is passed through to checkPressed.
	 */
	private int checkButton(Vector2 p, boolean down) {
		int retval = BUTTON_NONE;
		for (int i = 0; i < mButtons.size; i++) {
			if (mButtons.get(i).checkPressed(p, mCam, down)) {
				retval = mButtons.get(i).mId;
				break;
			}
		}
		return retval;
	}

	/**
	 * Returns the list index rather than the id, or -1 if no button has that id.
	 */
	private int getButtonByID(int id) {
		int retval = -1;
		for (int i = 0; i < mButtons.size; i++) {
			if (mButtons.get(i).mId == id) {
				retval = i;
				break;
			}
		}
		return retval;
	}

	/**
	 * Wraps in both directions: with 10 stages, 11 becomes 1 and 0 becomes 10. The result is
	 * persisted so the next launch opens on this stage.
	 */
	public void setStageNr(int stageNr) {
		mCurrentStageNr = stageNr;
		if (mCurrentStageNr > mMaxStageNr) {
			mCurrentStageNr = 1;
		}
		if (mCurrentStageNr < 1) {
			mCurrentStageNr = mMaxStageNr;
		}
		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		prefs.putInteger("STARTUP_STAGE", mCurrentStageNr);
		prefs.flush();
	}

	private void unPressButtons() {
		for (int i = 0; i < mButtons.size; i++) {
			mButtons.get(i).mPressed = false;
		}
	}

	/**
	 * Selects "images/sound.png" or "images/nosound.png" to match the flag and saves the flag.
	 */
	private void updateSoundSetting(boolean sound) {
		mSound = sound;
		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		prefs.putBoolean("SOUND", mSound);
		prefs.flush();
		mButtons.get(getButtonByID(BUTTON_SOUND)).setTexture(
				"images/" + ((mSound) ? "" : "no") + "sound.png");
	}

	/**
	 * Reads the "LevelScore_" + level key; a stage with no stored score counts as zero stars.
	 */
	public int getStars(int level) {
		Preferences prefs = Gdx.app.getPreferences("in.moregames.buildit.common");
		int stars = prefs.getInteger("LevelScore_" + level, 0);
		prefs.flush();
		return stars;
	}

	public void render(float deltatime, SpriteBatch sb,
			ImmediateModeRenderer renderer) {
		// The camera is shared with the Stage, so the screen-pixel setup is restored every frame
		// before drawing the menu.
		mCam.zoom = 1.0f;
		mCam.viewportWidth = mWidth;
		mCam.viewportHeight = mWidth / mAspectRatio;
		mCam.position.set(mWidth / 2f, mCam.viewportHeight / 2f, 0f);
		mCam.update();

		sb.setProjectionMatrix(mCam.combined);
		sb.begin();
		sb.setColor(Color.WHITE);

		float starY = 0.05f * mHeight;
		sb.draw(mTexBackground, 0, 0, 0, 0, mWidth, mHeight, 1, 1, 0);

		boolean locked = false;
		// Stage 1 is never locked; a later stage shows the lock icon instead of empty star slots
		// while its predecessor has zero stars.
		if (mCurrentStageNr > 1) {
			int score = getStars(mCurrentStageNr - 1);
			if (score == 0) {
				sb.draw(mTexChain, mWidth * 0.30f, starY, 0, 0, 0.4f * mWidth,
						0.12f * mWidth, 1, 1, 0);
				locked = true;
			}
		}
		if (!locked) {
			sb.draw(mTexNoStar, mWidth * 0.28f, starY, 0, 0, 0.12f
					* mWidth, 0.12f * mWidth, 1, 1, 0);
			sb.draw(mTexNoStar, mWidth * 0.43f, starY, 0, 0, 0.12f
					* mWidth, 0.12f * mWidth, 1, 1, 0);
			sb.draw(mTexNoStar, mWidth * 0.58f, starY, 0, 0, 0.12f
					* mWidth, 0.12f * mWidth, 1, 1, 0);
		}

		int stars = getStars(mCurrentStageNr);
		// Filled stars are drawn over the empty slots at the same positions; counts other than 1
		// to 3 draw none.
		switch (stars) {
		case 1:
			sb.draw(mTexStar, mWidth * 0.28f, starY, 0, 0, 0.12f * mWidth,
					0.12f * mWidth, 1, 1, 0);
			break;
		case 2:
			sb.draw(mTexStar, mWidth * 0.28f, starY, 0, 0, 0.12f * mWidth,
					0.12f * mWidth, 1, 1, 0);
			sb.draw(mTexStar, mWidth * 0.43f, starY, 0, 0, 0.12f * mWidth,
					0.12f * mWidth, 1, 1, 0);
			break;
		case 3:
			sb.draw(mTexStar, mWidth * 0.28f, starY, 0, 0, 0.12f * mWidth,
					0.12f * mWidth, 1, 1, 0);
			sb.draw(mTexStar, mWidth * 0.43f, starY, 0, 0, 0.12f * mWidth,
					0.12f * mWidth, 1, 1, 0);
			sb.draw(mTexStar, mWidth * 0.58f, starY, 0, 0, 0.12f * mWidth,
					0.12f * mWidth, 1, 1, 0);
			break;
		}

		for (int i = 0; i < mButtons.size; i++) {
			mButtons.get(i).render(sb, mCam, null);
		}

		sb.setColor(Color.YELLOW);
		// The stage number sits near the top at 10% of the screen height; the stage name sits
		// below at 36% of the height.
		Utils.renderText(sb, mFont64, Integer.toString(mCurrentStageNr),
				mHeight * 0.10f, mWidth * 0.5f, mHeight * 0.9f,
				TextAlign.TEXT_ALIGN_CENTER, TextAlign.TEXT_ALIGN_TOP);
		
		Utils.renderText(sb, mFont64, mStage.getStageName(mCurrentStageNr),
				mHeight * 0.058f, mWidth * 0.5f, mHeight * 0.36f,
				TextAlign.TEXT_ALIGN_CENTER, TextAlign.TEXT_ALIGN_TOP);
		sb.end();

	}

	public void touchDown(int x, int y, int pointer, int button) {
		// unproject converts screen coordinates, which have y pointing down, into the camera's
		// world coordinates, where button rectangles are tested.
		mCam.unproject(mTouchDownPoint.set(x, y, 0.0f));
		mDraggPoint.set(mTouchDownPoint);
		mButtonDown = checkButton(
				new Vector2(mTouchDownPoint.x, mTouchDownPoint.y), true);
	}

	public void touchDragged(int x, int y, int pointer) {
		Vector3 point = new Vector3();
		mCam.unproject(point.set(x, y, 0.0f));
		mDraggPoint.set(point);
		// The returned id is not used; only the check on the drag point is made.
		checkButton(new Vector2(mDraggPoint.x, mDraggPoint.y), false);
	}

	public int touchUp(int x, int y, int pointer, int button) {
		int retval = BUTTON_NONE;
		mCam.unproject(mTouchUpPoint.set(x, y, 0.0f));
		int buttonup = checkButton(
				new Vector2(mTouchUpPoint.x, mTouchUpPoint.y), false);
		// All pressed flags are cleared on every release, whether or not an action fires.
		unPressButtons();
		// Pressing Play and sliding off onto Next before release gives two different ids, so
		// nothing fires.
		if (mButtonDown >= 0 && mButtonDown == buttonup) {
			switch (mButtonDown) {
			case BUTTON_PLAY:
				retval = BUTTON_PLAY;
				break;
			case BUTTON_EXIT:
				retval = mButtonDown;
				break;
			case BUTTON_SHARE:
				retval = mButtonDown;
				break;
			case BUTTON_SOUND:
				// Toggles the saved flag and the button texture, then starts or stops the music to
				// match.
				updateSoundSetting((mSound) ? false : true);
				if (mMusic != null) {
					if (mSound) {
						mMusic.play();
					} else if (mMusic.isPlaying())
						mMusic.stop();
				}
				break;
			case BUTTON_NEXT:
				// Next and Previous only change the selected stage here, so touchUp still returns
				// BUTTON_NONE for them.
				setStageNr(mCurrentStageNr + 1);
				break;
			case BUTTON_PREV:
				setStageNr(mCurrentStageNr - 1);
				break;
			}
		}
		return retval;
	}
}
