/*
 * Receives the ad SDK's rewarded load callbacks and moves each one onto the activity's UI thread.
 * A failure becomes a RewardLoadErrorRunnable and a loaded ad becomes a RewardLoadRunnable.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;

/**
 * Hands rewarded load results to the UI thread. Type becomes mode, and advertId prefixes the
 * key its load is saved under.
 */
public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    /**
     * The manager whose rewardVideoAd field and bindRewardListener method the load Runnable uses.
     */
    public final CsjAdManager owner;
    public final Activity activity;
    /**
     * This listener is also handed to RewardVideoListener, so playback errors after loading end up
     * here too.
     */
    public final SDKErrorListener errorListener;
    public final OSETVideoListener listener;
    /**
     * 0 means the ad is shown as soon as it arrives; any other value means it is stored and onLoad
     * is reported.
     */
    public final int mode;
    public final String advertId;

    public RewardLoadListener(CsjAdManager adManager, Activity activity, SDKErrorListener errorListener, OSETVideoListener listener, int type, String advertId) {
        owner = adManager;
        this.activity = activity;
        this.errorListener = errorListener;
        this.listener = listener;
        mode = type;
        this.advertId = advertId;
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onError(int code, final String message) {
        activity.runOnUiThread(new RewardLoadErrorRunnable(this,code,message));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        activity.runOnUiThread(new RewardLoadRunnable(this,ad));
    }
}
