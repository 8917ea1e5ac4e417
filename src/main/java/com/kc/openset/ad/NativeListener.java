/*
 * Receives InMobi events for a banner ad and relays them to the caller. A successful load replaces
 * the container's contents with the ad view; show, failure, click and full-screen dismissal are
 * each wrapped in a small runnable and posted to the activity's UI thread. The runnables read the
 * listener and error listener stored here. Impression, payload and status events are ignored.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;

public class NativeListener extends NativeAdEventListener {
    /**
     * Target view group; its current width sets the width of the ad view built on load.
     */
    public final ViewGroup container;
    public final Activity activity;
    public final OSETListener listener;
    /**
     * Called only on load failure, after the status is logged.
     */
    public final SDKErrorListener errorListener;

    public NativeListener(InMobiAds inMobiAds, ViewGroup container, Activity activity, OSETListener listener, SDKErrorListener errorListener) {
        this.container = container;
        this.activity = activity;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        // Removing old views first keeps a reload from stacking ads in the same container.
        container.removeAllViews();
        container.addView(inMobiNative.getPrimaryViewOfWidth(activity, container, container, container.getWidth()));
        activity.runOnUiThread(new ShowRunnable(this));
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Passes the status to the runnable so its code and message can be logged on the UI
        // thread.
        activity.runOnUiThread(new LoadFailedRunnable(this, inMobiAdRequestStatus));
    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {

    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        activity.runOnUiThread(new ClickRunnable(this));
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        // A full-screen dismissal is reported to the caller as a close.
        activity.runOnUiThread(new CloseRunnable(this));
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {

    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
    }

    @Override
    public void onRequestPayloadCreated(byte[] bytes) {
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
    }

    @Override
    public void onAdStatusChanged(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdReceived(InMobiNative inMobiNative) {

    }
}
