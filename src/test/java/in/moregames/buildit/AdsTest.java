/*
 * Calls BuildItActivity's showAds and its interstitial dismissal callback, then checks the
 * banner's visibility, the time of the last shown interstitial and the received flag. The time and
 * the flag are read from private fields through GameHost reflection. Each showAds call is followed
 * by idling the main looper, so work the activity queued there has run before any assert.
 */
package in.moregames.buildit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner and the interstitial as BuildItActivity runs them through the ad stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void showAds(GameHost host, boolean show) {
        host.activity.showAds(show);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long lastShown(GameHost host) {
        return (Long) GameHost.get(host.activity, "lastTimeAdShown");
    }

    private static boolean received(GameHost host) {
        return (Boolean) GameHost.get(host.activity, "adRecieved");
    }

    @Test
    public void bannerLoadsHiddenAtIndexOneAndShowAdsShowsAndHidesIt() {
        GameHost host = new GameHost();
        RelativeLayout layout = (RelativeLayout) GameHost.get(host.activity, "mLayout");
        View banner = ((AdMob) GameHost.get(host.activity, "adMob")).mAdView;
        assertEquals(banner, layout.getChildAt(1));
        assertEquals(View.GONE, banner.getVisibility());
        showAds(host, true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        showAds(host, false);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialIsRequestedThenShownAtMostOnceAMinute() {
        GameHost host = new GameHost();
        InterstitialAd interstitial = (InterstitialAd) GameHost.get(host.activity, "interstitial");
        // This is the timestamp the activity set when it was created, and the one-minute wait is
        // measured from it.
        long created = lastShown(host);

        showAds(host, true); // requests an ad; none is shown in the first minute
        assertTrue(received(host));
        showAds(host, true);
        assertEquals(created, lastShown(host));

        GameHost.set(host.activity, "lastTimeAdShown", created - 61 * 1000); // a minute has passed
        showAds(host, true);
        long shown = lastShown(host);
        // A changed timestamp shows that the interstitial was displayed once the minute had
        // passed.
        assertNotEquals(created, shown);

        showAds(host, true);
        // A second call right after sees under a minute since the new timestamp, so nothing is
        // shown.
        assertEquals(shown, lastShown(host));

        host.activity.onDismissScreen(interstitial); // the next ad is requested at once
        assertFalse(received(host));
        // The dismissal clears the received flag, and it is set again only after the queued reload
        // runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received(host));
    }
}
