/*
 * Relays a splash ad's click, show, skip and time-over callbacks to the app's OSETListener through
 * Runnables posted to the activity's UI thread. Skip and time-over both end in onClose, so the app
 * cannot tell which of the two closed the splash.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kc.openset.OSETListener;

public class SplashListener implements TTSplashAd.AdInteractionListener {
    public final Activity activity;
    public final OSETListener listener;

    public SplashListener(CsjAdManager adManager, Activity activity, OSETListener osetListener) {
        this.activity = activity;
        listener = osetListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        activity.runOnUiThread(new SplashClickRunnable(this));
    }

    @Override
    public void onAdShow(View view, int type) {
        activity.runOnUiThread(new SplashShowRunnable(this));
    }

    @Override
    public void onAdSkip() {
        activity.runOnUiThread(new SplashSkipRunnable(this));
    }

    @Override
    public void onAdTimeOver() {
        activity.runOnUiThread(new SplashTimeOverRunnable(this));
    }
}
