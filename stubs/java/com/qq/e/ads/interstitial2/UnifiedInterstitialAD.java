// Stand-in for the GDT (Tencent) ad SDK's interstitial: loadAD reports onADReceive (loadFullScreenAD
// also onVideoCached). show() shows the plain placeholder ad in a dialog until its "X" is tapped;
// showFullScreenAD plays it full-screen (media onVideoStart, then onVideoComplete when it ends).
// Both report onADOpened and onADExposure once on screen, a tap as onADClicked, and onADClosed at
// the end. An empty position id answers onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.AdView;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        if (AdView.isEmpty(posId)) {
            AdView.onMain(() -> listener.onNoAD(new AdError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE)));
            return;
        }
        AdView.onMain(listener::onADReceive);
    }

    public void loadFullScreenAD() {
        loadAD();
        if (!AdView.isEmpty(posId)) {
            AdView.onMain(listener::onVideoCached);
        }
    }

    public void show() {
        showAd(activity, 0);
    }

    public void showFullScreenAD(Activity activity) {
        showAd(activity, AdView.SECONDS);
    }

    private void showAd(Activity activity, int seconds) {
        new AdView(activity, posId, seconds, new AdView.Events() {
            @Override
            public void shown() {
                listener.onADOpened();
                listener.onADExposure();
                if (seconds > 0 && mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            public void clicked() {
                listener.onADClicked();
            }

            @Override
            public void completed() {
                if (mediaListener != null) mediaListener.onVideoComplete();
            }

            @Override
            public void closed() {
                listener.onADClosed();
            }
        }).showIn(activity);
    }
}
