/*
 * Runs the game as a two-state application: it owns the shared camera, sprite batch and
 * immediate-mode renderer, and sends each frame and each input event either to the Menu or to the
 * Stage, depending on mState. create must run first, since it builds the Stage, then the Menu
 * (which reads the Stage's stage count), and sets this object as the input processor. Touch
 * releases drive the state changes: a Play release in the menu activates the chosen stage, and
 * certain stage results return to the menu.
 */
package in.moregames.buildit;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;

public class IBuildIt implements ApplicationListener, InputProcessor {
	/**
	 * Used by Menu to pass a horizontal and a vertical alignment to Utils.renderText.
	 */
	public enum TextAlign {
		TEXT_ALIGN_LEFT, TEXT_ALIGN_CENTER, TEXT_ALIGN_RIGHT, TEXT_ALIGN_TOP,
		TEXT_ALIGN_MIDDLE, TEXT_ALIGN_BOTTOM,
	}

	private OrthographicCamera mCam;
	private ImmediateModeRenderer10 mImmediateRenderer;
	private SpriteBatch mSpriteBatch;
	/**
	 * Input and rendering are routed only for the values 0 and 1; create starts in
	 * Menu.STATE_STAGES, which is 1 and so equals STATE_MENU.
	 */
	public final int STATE_MENU = 1;
	public final int STATE_PLAYING = 0;
	public int mState;
	private float mWidth, mHeight;
	private float mAspectRatio;
	private Scores mScores;

	private Stage mStage;
	private Menu mMenu;
	private IActivityRequestHandler myRequestHandler;
	private InputMultiplexer input = new InputMultiplexer();
	private boolean mFree = false;

	/**
	 * Only passed to the camera constructor; create then replaces the viewport with the screen
	 * size in pixels.
	 */
	private float mViewportHeight = 32;
	private float mViewportWidth = 48;

	public IBuildIt(boolean free, IActivityRequestHandler handler) {
		mFree = free;
		myRequestHandler = handler;
	}

	@Override
	public void create() {
		mWidth = Gdx.graphics.getWidth();
		mHeight = Gdx.graphics.getHeight();
		mAspectRatio = mWidth / mHeight;
		mCam = new OrthographicCamera(mViewportWidth, mViewportHeight);
		mCam.zoom = 1.0f;
		mCam.viewportWidth = mWidth;
		// width divided by (width / height) gives the screen height, so one world unit is one
		// pixel; for 800x480 the viewport is 800x480, centred at (400, 240) with the origin at the
		// bottom left.
		mCam.viewportHeight = mWidth / mAspectRatio;
		mCam.position.set(mCam.viewportWidth / 2f, mCam.viewportHeight / 2f,
				0f);

		mSpriteBatch = new SpriteBatch();
		mImmediateRenderer = new ImmediateModeRenderer10();

		mScores = new Scores(15000, "in.moregames.buildit.scores.local",
				"in.moregames.buildit.scores.global");

		try {
			// The Stage is built before the Menu because the Menu reads the Stage's mMaxStageNr
			// and stage names.
			mStage = new Stage(true, mCam, mAspectRatio, mScores,
					myRequestHandler);
			mMenu = new Menu(mCam, mAspectRatio, mWidth, mStage, mScores,
					mFree, myRequestHandler);
			mState = mMenu.STATE_STAGES;
			Gdx.input.setInputProcessor(input);
			Gdx.input.setInputProcessor(this);
			// Makes the Android back key reach keyUp instead of closing the activity by default.
			Gdx.input.setCatchBackKey(true);
		} catch (Exception e) {
			// Any construction failure ends the process, including the Menu's exception when no
			// stages exist.
			e.printStackTrace();
			System.exit(0);
		}
	}

	@Override
	public void dispose() {
		mSpriteBatch.dispose();
		mImmediateRenderer.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		boolean retval = false;
		switch (mState) {
		case STATE_MENU:
			break;
		case STATE_PLAYING:
			mStage.keyTyped(character);
			retval = true;
			break;
		}
		return retval;
	}

	@Override
	public boolean keyUp(int keycode) {
		// In the menu, back ends the process at once; during play, the Stage decides through
		// backButton whether to leave for the menu.
		if (keycode == Keys.BACK) {
			if (mState == STATE_MENU) {
				System.exit(0);
			} else if (mState == STATE_PLAYING) {
				if (mStage.backButton()) {
					mState = STATE_MENU;
				}
			}
		}
		return false;
	}

	@Override
	public void pause() {
		// Stage progress is saved on pause only while a stage is being played.
		if (mState == STATE_PLAYING) {
			mStage.save();
		}
	}

	@Override
	public void render() {
		GL10 gl = Gdx.app.getGraphics().getGL10();
		// The colour buffer is cleared every frame, and then the camera is applied before the
		// active screen draws.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		mCam.update();
		mCam.apply(gl);

		if (mState == STATE_MENU) {
			mMenu.render(Gdx.app.getGraphics().getDeltaTime(), mSpriteBatch,
					mImmediateRenderer);
		} else if (mState == STATE_PLAYING) {
			mStage.render(Gdx.app.getGraphics().getDeltaTime(), mSpriteBatch,
					mImmediateRenderer);
		}
	}

	@Override
	public void resize(int arg0, int arg1) {
	}

	@Override
	public void resume() {
	}

	@Override
	public boolean scrolled(int arg0) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		switch (mState) {
		case STATE_MENU:
			mMenu.touchDown(x, y, pointer, button);
			break;
		case STATE_PLAYING:
			mStage.touchDown(x, y, pointer, button);
			break;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		switch (mState) {
		case STATE_MENU:
			mMenu.touchDragged(x, y, pointer);
			break;
		case STATE_PLAYING:
			mStage.touchDragged(x, y, pointer);
			break;
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int arg0, int arg1) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		int status = 0;
		boolean quit = false;
		switch (mState) {
		case STATE_MENU:
			switch (mMenu.touchUp(x, y, pointer, button)) {
			case Menu.BUTTON_PLAY:
				// a stage stays locked until the previous one has a star
				if (mMenu.mCurrentStageNr > 1) {
					// For example, with stage 3 selected and stage 2 at zero stars, the break
					// leaves mState unchanged, so the menu stays shown.
					int score = mMenu.getStars(mMenu.mCurrentStageNr - 1);
					if (score == 0) {
						break;
					}
				}
				mState = STATE_PLAYING;
				try {
					// Textures from the previously played stage are released before the selected
					// one loads; if activation throws, the state reverts so the menu keeps
					// rendering.
					mStage.freeTextureMemory();
					mStage.setAsActive(mMenu.mCurrentStageNr);
				} catch (Exception e) {
					e.printStackTrace();
					mState = STATE_MENU;
				}
				break;
			case Menu.BUTTON_EXIT:
				quit = true;
				break;
			case Menu.BUTTON_SHARE:
				myRequestHandler.ShareonFb();
			default:
				break;
			}
			if (quit) {
				// Exit only asks the handler for a confirmation dialog; the process is not ended
				// here.
				myRequestHandler.alertforexit("Are you sure you want to exit?");
			}
			break;
		case STATE_PLAYING:
			status = mStage.touchUp(x, y, pointer, button);
			// 0 and -1 return to the menu; 0 also moves on to the next stage
			if (status == 0 || status == -1) {
				mState = STATE_MENU;
				if (status == 0) {
					mStage.freeTextureMemory();
					// setStageNr wraps past the last stage to 1 and stores the result as the
					// startup stage.
					mMenu.setStageNr(mMenu.mCurrentStageNr + 1);
				}
			}
			break;
		}
		return false;
	}
}
