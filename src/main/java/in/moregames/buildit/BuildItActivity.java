/*
 * Hosts the libGDX game inside a relative layout on Android, with a banner overlaid on the game
 * view and an interstitial ad that is loaded on demand. The game calls showAds, which posts a
 * message to a main-thread handler. That handler toggles the banner and, when showing, runs
 * ShowHideInterstitialAd on the UI thread. The AdListener callbacks keep adRecieved in step with
 * whether an interstitial is ready, and they reload one after it is dismissed. The activity also
 * serves the game's share and exit-confirmation requests.
 */
package in.moregames.buildit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class BuildItActivity extends AndroidApplication implements IActivityRequestHandler,
        AdListener {
    /**
     * These are the message codes the handler switches on.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    /**
     * This starts at construction time, so no interstitial can appear during the first minute.
     */
    private long lastTimeAdShown = System.currentTimeMillis();
    private AdMob adMob;
    private RelativeLayout mLayout;
    private InterstitialAd interstitial;
    /**
     * Set only when an interstitial has arrived, and cleared after dismissal or a failed load.
     */
    private boolean adRecieved = false;

    /**
     * The Handler is bound to the Looper of the thread that builds the activity, so handleMessage
     * runs there and touches the views on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // SHOW_ADS shows the banner and requests or shows an interstitial; HIDE_ADS hides the
            // banner.
            switch (msg.what) {
                case SHOW_ADS: {
                    adMob.setVisibilty(true);
                    ShowHideInterstitialAd(true);
                    break;
                }
                case HIDE_ADS: {
                    adMob.setVisibilty(false);
                    break;
                }
            }
        }
    };

    @Override
    public void showAds(boolean show) {
        // Posting a message instead of changing views directly lets the game call this from its
        // own thread.
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    /**
     * Passing false does nothing. Hiding applies only to the banner.
     */
    public void ShowHideInterstitialAd(Boolean shouldShow) {
        if (shouldShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adRecieved) {
                            long currentTime = System.currentTimeMillis();
                            // At most one interstitial per 60,000 ms. If one was shown at
                            // t=100000, the next call shows one only after t=160000. A ready ad
                            // that is skipped stays loaded.
                            if (currentTime > lastTimeAdShown + 60 * 1000) {
                                interstitial.show();
                                lastTimeAdShown = currentTime;
                            }
                        } else {
                            // With no ad ready, this call only requests one. A later call shows it
                            // once onReceiveAd has set the flag.
                            interstitial.loadAd(new AdRequest());
                        }
                    } catch (Exception ex) {
                        // Failures while showing or loading are logged and swallowed, so the game
                        // keeps running.
                        Log.d("@##$$%", ex.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Comparing against the interstitial makes sure only that ad changes the ready flag.
        if (ad == interstitial) {
            adRecieved = true;
        }
    }

    @Override
    public void onDismissScreen(Ad ad) {
        if (ad == interstitial) {
            // A fresh ad is requested at once, so the next eligible call may find one ready.
            interstitial.loadAd(new AdRequest());
            adRecieved = false;
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode arg1) {
        if (ad == interstitial) {
            // After a failure the flag stays false, so the next show request triggers a new load.
            adRecieved = false;
        }
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This must come before any content is set, which is why setContentView runs at the
            // end of onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE); //no title bar
        } catch (Exception ex) {
            log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE",
                    ex);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The game view is added first at index 0, which AdMob needs before it inserts its banner
        // at index 1.
        View gameView = initializeForView(new IBuildIt(true, this), false);
        mLayout = new RelativeLayout(this);
        mLayout.addView(gameView);
        // The banner goes in at index 1, above the game view, hidden until showAds(true).
        adMob = new AdMob(this, mLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT),
                "YOUR_ADMOB_BANNER_ID", false, "", true);
        // Create the interstitial.
        interstitial = new InterstitialAd(this, "YOUR_ADMOB_INTERSTITIAL_ID");
        // The activity is the listener, so the readiness callbacks above fire for this
        // interstitial.
        interstitial.setAdListener(this);
        setContentView(mLayout);
        AppRater.app_launched(this);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from teardown are printed rather than allowed to crash the app.
        try {
            super.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void ShareonFb() {
        String post = "https://play.google.com/store/apps/details?id=in.moregames.buildit";
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, post);
        startActivity(Intent.createChooser(send, "Share with"));

    }

    @Override
    public void alertforexit(String message) {
        // The dialog has to be built on the UI thread, because the game may call this from its
        // render thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(BuildItActivity.this)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to exit?")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.runFinalization();
                                System.gc();
                                // Ok ends the whole process, after requesting finalization and
                                // garbage collection. Cancel just closes the dialog.
                                System.exit(0);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

    }

}
