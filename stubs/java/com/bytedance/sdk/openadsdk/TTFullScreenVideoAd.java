// Stand-in for the Pangle ad SDK's full-screen video ad: showFullScreenVideoAd plays the plain
// placeholder ad in a full-screen dialog: onAdShow, then onVideoComplete and onAdClose when it
// ends; a tap is onAdVideoBarClick; "Skip" reports onSkippedVideo and onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdView;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        new AdView(activity, codeId, AdView.SECONDS, new AdView.Events() {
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
