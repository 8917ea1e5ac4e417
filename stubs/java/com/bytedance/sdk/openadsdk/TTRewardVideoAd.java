// Stand-in for the Pangle ad SDK's rewarded video ad: showRewardVideoAd plays the plain
// placeholder ad in a full-screen dialog: onAdShow, then onVideoComplete, onRewardVerify (with the
// slot's reward) and onAdClose when it ends; a tap is onAdVideoBarClick; "Skip" reports
// onSkippedVideo and onAdClose, with no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdView;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new AdView(activity, slot.codeId, AdView.SECONDS, new AdView.Events() {
            @Override
            public void shown() {
                listener.onAdShow();
            }

            @Override
            public void clicked() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void completed() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
            }

            @Override
            public void skipped() {
                listener.onSkippedVideo();
            }

            @Override
            public void closed() {
                listener.onAdClose();
            }
        }).showIn(activity);
    }
}
