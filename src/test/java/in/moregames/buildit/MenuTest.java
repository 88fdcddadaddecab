/*
 * Starts the full game through GameHost and drives the stage menu by tapping fixed button centres.
 * It then checks private menu and stage fields, the common preferences file, and the intents and
 * dialogs the taps produce. The last test enters a stage, zooms, goes back to the menu and checks
 * the camera matrix the frame was drawn with.
 */
package in.moregames.buildit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The stage menu as BuildItActivity runs it, driven by taps on an 800x480 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    // Screen centres of the menu buttons (y grows downwards).
    static final float[] PLAY = {696, 432}, SHARE = {740, 60}, EXIT = {60, 420}, NEXT = {712, 324},
            PREV = {85, 324}, SOUND = {60, 60};

    /**
     * This preferences file holds the startup stage, the sound setting and the per-stage scores,
     * as the keys read below show.
     */
    static SharedPreferences prefs(GameHost host) {
        return host.activity.getSharedPreferences("in.moregames.buildit.common", Context.MODE_PRIVATE);
    }

    static void tap(GameHost host, float[] at) {
        host.tap(at[0], at[1]);
    }

    @Test
    public void gameStartsFullScreenInTheStageMenu() throws Exception {
        GameHost host = new GameHost().start();
        int flags = host.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(host.view(), ((android.view.ViewGroup) host.view().getParent()).getChildAt(0));
        assertEquals(host.game().STATE_MENU, host.game().mState);
        assertEquals(1, host.menu().mCurrentStageNr);
        assertEquals("Warm Up", host.stage().getStageName(1));
    }

    @Test
    public void nextAndPrevWrapAndAreKeptAsStartupStage() throws Exception {
        GameHost host = new GameHost().start();
        tap(host, PREV);
        // Stage numbers wrap: previous from stage 1 goes to 30.
        assertEquals(30, host.menu().mCurrentStageNr);
        tap(host, NEXT);
        tap(host, NEXT);
        // Two taps on next go from 30 to 1 and then to 2.
        assertEquals(2, host.menu().mCurrentStageNr);
        // The stage last moved to is written as the startup stage.
        assertEquals(2, prefs(host).getInt("STARTUP_STAGE", 0));
        assertEquals("1st project", host.stage().getStageName(2));
    }

    @Test
    public void soundButtonTogglesSettingIconAndMusic() throws Exception {
        GameHost host = new GameHost().start();
        Menu menu = host.menu();
        assertTrue(menu.mMusic.isPlaying());
        tap(host, SOUND);
        // Each tap flips the stored setting, the button's texture and the music together.
        assertFalse(prefs(host).getBoolean("SOUND", true));
        assertEquals("images/nosound.png", soundIcon(menu));
        assertFalse(menu.mMusic.isPlaying());
        tap(host, SOUND);
        assertTrue(prefs(host).getBoolean("SOUND", false));
        assertEquals("images/sound.png", soundIcon(menu));
        assertTrue(menu.mMusic.isPlaying());
    }

    private static String soundIcon(Menu menu) {
        // The sound button is taken as the sixth entry of the button list.
        Button sound = menu.mButtons.get(5);
        // The icon is identified by the path of the file its texture was loaded from.
        return ((FileTextureData) sound.mTex.getTexture().getTextureData()).getFileHandle().path();
    }

    @Test
    public void playIsRefusedUntilThePreviousStageHasAStar() throws Exception {
        GameHost host = new GameHost().start();
        tap(host, NEXT);
        tap(host, PLAY);
        // Stage 1 has no score yet, so playing stage 2 leaves the game in the menu.
        assertEquals(host.game().STATE_MENU, host.game().mState);

        // A score of 1 stored for stage 1 is enough to open stage 2.
        prefs(host).edit().putInt("LevelScore_1", 1).commit();
        tap(host, PLAY);
        assertEquals(host.game().STATE_PLAYING, host.game().mState);
        assertEquals(2, GameHost.get(host.stage(), "mStageNr"));
        assertEquals(1, GameHost.get(host.stage(), "mState"));
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
        GameHost host = new GameHost().start();
        tap(host, SHARE);
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=in.moregames.buildit",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAsksForConfirmationAndCancelKeepsTheGame() throws Exception {
        GameHost host = new GameHost().start();
        tap(host, EXIT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button is the cancel choice, and a frame follows so the game runs once
        // after the dismissal.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.frame();
        assertFalse(dialog.isShowing());
        assertFalse(host.activity.isFinishing());
        assertEquals(host.game().STATE_MENU, host.game().mState);
    }

    @Test
    public void theMenuDrawsWithItsOwnCameraAfterAZoomedStage() throws Exception {
        GameHost host = StageTest.enterStage1();
        // The fingers spread from 100 to 700 pixels apart over eight moves, then back returns to
        // the menu.
        host.pinch(100, 700, 8);
        host.back();
        OrthographicCamera cam = (OrthographicCamera) GameHost.get(host.game(), "mCam");
        float[] drawn = cam.combined.val.clone();
        // If the matrix of the last frame equals one recomputed from the camera's current
        // settings, that frame drew with no stale stage zoom.
        cam.update();
        assertArrayEquals(cam.combined.val, drawn, 1e-6f);
    }
}
