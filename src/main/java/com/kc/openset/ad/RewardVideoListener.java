/*
 * Forwards a rewarded ad's show, bar click, close, completion and video-error callbacks, each as a
 * Runnable posted to the activity's UI thread. Playback events go to the OSETVideoListener, and a
 * video error goes to the SDKErrorListener. Reward verification and skipping produce no app
 * callback.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;

public class RewardVideoListener implements TTRewardVideoAd.RewardAdInteractionListener{
    public final Activity activity;
    public final OSETVideoListener listener;
    /**
     * The same listener that RewardLoadListener uses for load errors, so load failures and
     * playback failures both end here.
     */
    public final SDKErrorListener errorListener;

    public RewardVideoListener(CsjAdManager adManager, Activity activity, OSETVideoListener videoListener, SDKErrorListener errorListener) {
        this.activity = activity;
        listener = videoListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdShow() {
        activity.runOnUiThread(new RewardShowRunnable(this));
    }

    @Override
    public void onAdVideoBarClick() {
        activity.runOnUiThread(new RewardClickRunnable(this));
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new RewardCloseRunnable(this));
    }

    @Override
    public void onVideoComplete() {
        activity.runOnUiThread(new RewardVideoEndRunnable(this));
    }

    @Override
    public void onVideoError() {
        activity.runOnUiThread(new RewardErrorRunnable(this));
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {

    }

    @Override
    public void onSkippedVideo() {

    }
}
