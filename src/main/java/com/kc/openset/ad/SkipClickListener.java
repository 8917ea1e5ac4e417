/*
 * Lets a user end the splash early: tapping stops the pending countdown and reports a close on the
 * UI thread.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETListener;

public class SkipClickListener implements View.OnClickListener {

    public final InMobiAds ads;
    public final Activity activity;
    public final OSETListener listener;

    public SkipClickListener(InMobiAds ads, Activity activity, OSETListener listener) {
        this.ads = ads;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Removing the countdown first keeps it from reaching zero and closing the splash a second
        // time.
        ads.handler.removeCallbacks(ads.countdownTask);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }
}
