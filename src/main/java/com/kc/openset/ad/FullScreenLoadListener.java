/*
 * Receives the ad SDK's full-screen load callbacks and turns each one into a Runnable on the
 * activity's UI thread. A failure becomes a FullScreenErrorRunnable and a loaded ad becomes a
 * FullScreenLoadRunnable.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;

/**
 * Hands full-screen load results to the UI thread. Type becomes mode, and advertId prefixes the
 * key its load is saved under.
 */
public class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener{
    /**
     * The manager whose fullScreenVideoAd field and bindFullScreenListener method the load
     * Runnable uses.
     */
    public final CsjAdManager owner;
    public final Activity activity;
    public final SDKErrorListener errorListener;
    public final OSETVideoListener listener;
    /**
     * 0 means the ad is shown as soon as it arrives; any other value means it is stored and onLoad
     * is reported.
     */
    public final int mode;
    public final String advertId;

    public FullScreenLoadListener(CsjAdManager adManager, Activity activity, SDKErrorListener errorListener, OSETVideoListener listener, int type, String advertId) {
        owner = adManager;
        this.activity = activity;
        this.errorListener = errorListener;
        this.listener = listener;
        mode = type;
        this.advertId = advertId;
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onError(int code, final String message) {
        activity.runOnUiThread(new FullScreenErrorRunnable(this,code,message));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        activity.runOnUiThread(new FullScreenLoadRunnable(this,ad));

    }
}
