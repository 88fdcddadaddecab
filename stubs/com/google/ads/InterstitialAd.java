package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's full-screen ad. loadAd reports onReceiveAd to the listener later, on
 * the main thread; show() reports onPresentScreen once an ad was received. Nothing is
 * fetched and nothing is drawn.
 */
public class InterstitialAd implements Ad {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ready = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onReceiveAd(InterstitialAd.this);
            }
        });
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onPresentScreen(this);
        }
    }
}
