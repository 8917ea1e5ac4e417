// Stand-in for the HyAdX ad SDK's image (feed) ad: load() answers onAdFill with the plain
// placeholder ad sized width x height; show() reports onAdShow; a tap on it is onAdClick, its "X"
// onAdClose. An empty ad id answers onAdFailed.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import standin.AdView;

public class HyAdXOpenImageAd {
    private final Activity activity;
    private final String adId;
    private final int width, height;
    private final HyAdXOpenListener listener;

    /** The image size is the plain ad's; it has no image. */
    public HyAdXOpenImageAd(Activity activity, String adId, int count, int width, int height, int imageWidth, int imageHeight, HyAdXOpenListener listener) {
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
            AdView view = new AdView(activity, adId, 0, new AdView.Events() {
                @Override
                public void clicked() {
                    listener.onAdClick(0, adId);
                }

                @Override
                public void closed() {
                    listener.onAdClose(0, adId);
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
