// Stand-in for the GDT (Tencent) ad SDK's rewarded video: loadAD reports onADLoad and
// onVideoCached; showAD plays the plain placeholder ad in a full-screen dialog: onADShow and
// onADExpose, then onVideoComplete, onReward and onADClose when it ends; a tap is onADClick;
// "Skip" closes with onADClose and no reward. An empty position id answers onError.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.AdView;

public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (AdView.isEmpty(posId)) {
            AdView.onMain(() -> listener.onError(new AdError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE)));
            return;
        }
        AdView.onMain(listener::onADLoad);
        AdView.onMain(listener::onVideoCached);
    }

    public void showAD() {
        new AdView(activity, posId, AdView.SECONDS, new AdView.Events() {
            @Override
            public void shown() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void clicked() {
                listener.onADClick();
            }

            @Override
            public void completed() {
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void closed() {
                listener.onADClose();
            }
        }).showIn(activity);
    }
}
