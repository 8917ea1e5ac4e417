/*
 * Forwards a full-screen ad's show, bar click, close and completion callbacks to the app's
 * OSETVideoListener, each as a Runnable posted to the activity's UI thread. onAdVideoBarClick
 * becomes onClick and onVideoComplete becomes onVideoEnd. A skip produces no app callback.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kc.openset.OSETVideoListener;

public class FullScreenVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
    public final Activity activity;
    public final OSETVideoListener listener;

    public FullScreenVideoListener(CsjAdManager adManager, Activity activity, OSETVideoListener videoListener) {
        this.activity = activity;
        listener = videoListener;
    }

    @Override
    public void onAdShow() {
        activity.runOnUiThread(new FullScreenShowRunnable(this));
    }

    @Override
    public void onAdVideoBarClick() {
        activity.runOnUiThread(new FullScreenClickRunnable(this));
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new FullScreenCloseRunnable(this));
    }

    @Override
    public void onVideoComplete() {
        activity.runOnUiThread(new FullScreenVideoEndRunnable(this));
    }

    @Override
    public void onSkippedVideo() {

    }
}
