/*
 * Runs on the UI thread once a full-screen ad loads. It binds the ad's interaction listener, then
 * either shows the ad or stores it on the manager and reports onLoad.
 */
package com.kc.openset.ad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kc.openset.common.AppContextHolder;

public class FullScreenLoadRunnable implements Runnable {
    public final FullScreenLoadListener owner;
    public final TTFullScreenVideoAd ad;

    public FullScreenLoadRunnable(FullScreenLoadListener owner, TTFullScreenVideoAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Binding comes first so that a showing in mode 0 already reports to the video listener.
        owner.owner.bindFullScreenListener(owner.activity, this.ad, owner.listener);
        // Mode 0 shows the ad at once and skips onLoad and saving the load.
        if (owner.mode == 0) {
            this.ad.showFullScreenVideoAd(owner.activity);
            return;
        }
        owner.owner.fullScreenVideoAd = this.ad;
        // The key is advertId with _load appended, so a1 becomes a1_load.
        AppContextHolder.saveValue(owner.activity, owner.advertId + "_load", "chuanshanjia");
        owner.listener.onLoad();
    }
}
