/*
 * Launches BuildItActivity repeatedly through GameHost, so AppRater runs on each launch. The tests
 * answer the rating dialog, then check what was started and whether the dialog comes back.
 * Preferences persist across the GameHost instances of one test, so all the launches share a
 * single counter.
 */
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

    /** Launches the game `times` times; only the last launch may show the rating dialog. */
    private static GameHost launch(int times) {
        // Clearing the record first lets the null check before each launch prove that none of the
        // earlier launches in this batch showed a dialog.
        ShadowAlertDialog.reset();
        GameHost host = null;
        for (int i = 0; i < times; i++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            host = new GameHost();
        }
        return host;
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click queued on the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOnTheFifthLaunchAndRatingOpensTheStorePageOnce() {
        GameHost host = launch(5);
        AlertDialog dialog = dialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=in.moregames.buildit"), store.getData());
        // Ten more launches follow, each checked to show no dialog, because rating set the stop
        // flag.
        launch(10);
        // The last of the ten launches is checked as well.
        assertNull(dialog());
    }

    @Test
    public void laterAsksAgainAfterMoreLaunchesAndDecliningStopsTheAsking() {
        launch(5);
        click(dialog(), AlertDialog.BUTTON_NEUTRAL);
        // Later put the count back to zero, so the fifth launch after it asks again.
        launch(5);
        assertNotNull(dialog());
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        launch(10);
        assertNull(dialog());
    }
}
