// Stand-in for the Pangle ad SDK's splash ad: its view is the plain placeholder ad counting down;
// shown once on screen, a tap is a click, "Skip" reports onAdSkip, the end of the countdown
// onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdView;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        view = new AdView(context, codeId, AdView.SECONDS, new AdView.Events() {
            @Override
            public void shown() {
                if (listener != null) listener.onAdShow(view, TTNativeAd.INTERACTION_TYPE);
            }

            @Override
            public void clicked() {
                if (listener != null) listener.onAdClicked(view, TTNativeAd.INTERACTION_TYPE);
            }

            @Override
            public void skipped() {
                if (listener != null) listener.onAdSkip();
            }

            @Override
            public void completed() {
                if (listener != null) listener.onAdTimeOver();
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
