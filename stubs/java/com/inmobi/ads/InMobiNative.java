// Stand-in for the InMobi ad SDK's native ad: load() reports onAdReceived and onAdLoadSucceeded;
// its primary view is the plain placeholder ad (onAdImpressed once on screen, a tap is
// onAdClicked; it has no close). A placement id of 0 or less answers onAdLoadFailed.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import standin.AdView;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setDownloaderEnabled(boolean enabled) {
    }

    public void load() {
        if (placementId <= 0) {
            AdView.onMain(() -> listener.onAdLoadFailed(this, new InMobiAdRequestStatus(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE)));
            return;
        }
        AdView.onMain(() -> listener.onAdReceived(this));
        AdView.onMain(() -> listener.onAdLoadSucceeded(this));
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        AdView view = new AdView(context, String.valueOf(placementId), 0, new AdView.Events() {
            @Override
            public void shown() {
                listener.onAdImpressed(InMobiNative.this);
            }

            @Override
            public void clicked() {
                listener.onAdClicked(InMobiNative.this);
            }
        });
        view.close.setVisibility(View.GONE);
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
