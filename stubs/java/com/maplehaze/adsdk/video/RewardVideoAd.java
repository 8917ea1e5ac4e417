// Stand-in for the Maplehaze (gerui) ad SDK's rewarded video: loadAd reports onADLoad; showAd
// plays the plain placeholder ad in a full-screen dialog: onADShow, then onVideoComplete, onReward
// and onADClose when it ends; a tap is onADClick; "Skip" closes with onADClose and no reward. An
// empty position id answers onADError.
package com.maplehaze.adsdk.video;

import android.app.Activity;
import android.content.Context;

import standin.AdView;

public class RewardVideoAd {
    public interface RewardVideoListener {
        void onADLoad();

        void onADShow();

        void onADClick();

        void onVideoComplete();

        void onReward();

        void onADClose();

        void onADError(int code, String message);
    }

    private final String posId;
    private final RewardVideoListener listener;

    public RewardVideoAd(Context context, String appId, String posId, RewardVideoListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (AdView.isEmpty(posId)) {
            AdView.onMain(() -> listener.onADError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE));
            return;
        }
        AdView.onMain(listener::onADLoad);
    }

    public void showAd(Activity activity) {
        new AdView(activity, posId, AdView.SECONDS, new AdView.Events() {
            @Override
            public void shown() {
                listener.onADShow();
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
