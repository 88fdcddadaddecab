/*
 * Checks LoadingScreen's delayed start of AppActivity and its handling of a pending link held in a
 * static field. It also checks the notifications posted by the two broadcast receivers. Time is
 * moved forward by idling the main looper for set durations, and private static state is read
 * through GameHost's reflective get.
 */
package in.moregames.buildit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens and receivers that the other version of the app starts: LoadingScreen, which loads
 * the engine's native library and opens AppActivity, and the two notification receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void loadingScreenLoadsTheNativeLibraryAfter700msAndStartsTheGame() {
        // The time is taken before setup, so the time setup itself takes counts toward the wait.
        // If setup used 20 ms, the idle below lasts 679 ms, leaving the clock 699 ms after
        // creation, one short of the delay.
        long created = SystemClock.uptimeMillis();
        LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699 - (SystemClock.uptimeMillis() - created)));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // One more millisecond reaches 700 ms and lets the delayed load and start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // m_isLoaded is static, so it is read with a null target and Loader named as the declaring
        // class.
        assertTrue((Boolean) GameHost.get(null, Loader.class, "m_isLoaded"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Building AppActivity from the started intent checks that it can be created and set up.
        Robolectric.buildActivity(AppActivity.class, started).setup();
    }

    @Test
    public void loadingScreenOpensAPendingGameLinkOnceInstead() {
        // The link is set before the screen is built, so the setup below finds it pending.
        LoadingScreen.newGameURL = "https://example.com/more-games";
        LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/more-games"), started.getData());
        // The field is cleared, so the link opens only on this launch.
        assertNull(LoadingScreen.newGameURL);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachReceiverPostsNotification1234ThatOpensAppActivity() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> reminders = Arrays.asList("Hey builder! Come back and collect coins!!",
                "Hey engineer, Lets build some best bridges in the world!!", "Dear, Its time for some brain storming!!");
        List<String> fuel = Arrays.asList("100% fuel! Make really strong bridges this time",
                "Hey engineer, vehicles are ready with 100% fuel", "Tank full! Come on!");
        // Both receivers are run the same way. Each posts under id 1234, so the second replaces
        // the first and the manager still holds a single notification.
        for (Class<?> receiver : new Class<?>[] {LocalNotifReminder.class, LocalNotifEnergy.class}) {
            context.sendBroadcast(new Intent(context, receiver));
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(nm).getNotification(1234);
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // Any of the three lines listed for a receiver is accepted as its text.
            assertTrue(text, (receiver == LocalNotifReminder.class ? reminders : fuel).contains(text));
            assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS,
                    n.flags);
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opens.getFlags());
            assertEquals(1, shadowOf(nm).size());
        }
    }
}
