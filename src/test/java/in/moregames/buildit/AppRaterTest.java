package in.moregames.buildit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * AppRater as BuildItActivity calls it on every launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private static GameHost lastHost;

    /** Launches the game `times` times and returns the rating dialog the last launch showed. */
    private static AlertDialog launch(int times) {
        ShadowAlertDialog.reset();
        GameHost host = null;
        for (int i = 0; i < times; i++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            host = new GameHost();
        }
        lastHost = host;
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOnTheFifthLaunchAndRatingOpensTheStorePageOnce() {
        AlertDialog dialog = launch(5);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(lastHost.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=in.moregames.buildit"), store.getData());
        assertNull(launch(10));
    }

    @Test
    public void laterAsksAgainAfterMoreLaunchesAndDecliningStopsTheAsking() {
        click(launch(5), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog again = launch(5);
        assertNotNull(again);
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertNull(launch(10));
    }
}
