// Stand-in for the HyAdX ad SDK's rewarded ("motivate") video: load() answers onAdFill (no view)
// and onVideoDownloadSuccess; show() plays the plain placeholder ad in a full-screen dialog:
// onAdShow and onVideoPlayStart, then onVideoPlayEnd and onAdClose when it ends; a tap is
// onAdClick; "Skip" reports onAdClose only. An empty ad id answers onAdFailed.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import standin.AdView;

public class HyAdXOpenMotivateVideoAd {
    private final Activity activity;
    private final String adId;
    private final HyAdXOpenListener listener;

    public HyAdXOpenMotivateVideoAd(Activity activity, String adId, HyAdXOpenListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        if (AdView.isEmpty(adId)) {
            AdView.onMain(() -> listener.onAdFailed(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE));
            return;
        }
        AdView.onMain(() -> listener.onAdFill(0, adId, null));
        AdView.onMain(() -> listener.onVideoDownloadSuccess(0, adId));
    }

    public void show() {
        new AdView(activity, adId, AdView.SECONDS, new AdView.Events() {
            @Override
            public void shown() {
                listener.onAdShow(0, adId);
                listener.onVideoPlayStart(0, adId);
            }

            @Override
            public void clicked() {
                listener.onAdClick(0, adId);
            }

            @Override
            public void completed() {
                listener.onVideoPlayEnd(0, adId);
            }

            @Override
            public void closed() {
                listener.onAdClose(0, adId);
            }
        }).showIn(activity);
    }
}
