/*
 * Runs on the UI thread once a rewarded ad loads. It binds the ad's interaction listener, then
 * either shows the ad or stores it on the manager and reports onLoad.
 */
package com.kc.openset.ad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kc.openset.common.AppContextHolder;

public class RewardLoadRunnable implements Runnable {
    public final RewardLoadListener owner;
    public final TTRewardVideoAd ad;

    public RewardLoadRunnable(RewardLoadListener owner, TTRewardVideoAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Binding comes first so that a showing in mode 0 already reports to the video and error
        // listeners.
        owner.owner.bindRewardListener(owner.activity, this.ad, owner.listener, owner.errorListener);
        // Mode 0 shows the ad at once and skips onLoad and saving the load.
        if (owner.mode == 0) {
            this.ad.showRewardVideoAd(owner.activity);
            return;
        }
        owner.owner.rewardVideoAd = this.ad;
        // The key is advertId with _load appended, so a1 becomes a1_load.
        AppContextHolder.saveValue(owner.activity, owner.advertId + "_load", "chuanshanjia");
        owner.listener.onLoad();
    }
}
