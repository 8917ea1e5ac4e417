// Stand-in for the HyAdX ad SDK's splash ad: load() answers onAdFill with the plain placeholder ad
// sized width x height, counting down once on screen; show() reports onAdShow; a tap is onAdClick,
// "Skip" onAdSkip, the end of the countdown onAdTimeOver. An empty ad id answers onAdFailed.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

import standin.AdView;

public class HyAdXOpenSplashAd {
    private final Activity activity;
    private final String adId;
    private final int width, height;
    private final HyAdXOpenSplashListener listener;

    public HyAdXOpenSplashAd(Activity activity, String adId, int width, int height, HyAdXOpenSplashListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void load() {
        AdView.onMain(() -> {
            if (AdView.isEmpty(adId)) {
                listener.onAdFailed(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE);
                return;
            }
            AdView view = new AdView(activity, adId, AdView.SECONDS, new AdView.Events() {
                @Override
                public void clicked() {
                    listener.onAdClick(0, adId);
                }

                @Override
                public void skipped() {
                    listener.onAdSkip(0, adId);
                }

                @Override
                public void completed() {
                    listener.onAdTimeOver(0, adId);
                }
            });
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            listener.onAdFill(0, adId, view);
        });
    }

    public void show() {
        AdView.onMain(() -> listener.onAdShow(0, adId));
    }
}
