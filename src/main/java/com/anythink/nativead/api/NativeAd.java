package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/** A loaded native ad: rendered by the app's renderer, then prepared on its view for impression and clicks. */
public class NativeAd {
    private final AdLoader loader;
    private final BaseAdAdapter adapter;
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener listener;
    private ATNativeAdView adView;

    public NativeAd(AdLoader loader, BaseAdAdapter adapter, CustomNativeAd customNativeAd) {
        this.loader = loader;
        this.adapter = adapter;
        this.customNativeAd = customNativeAd;
        customNativeAd.setEventListener(new CustomNativeAd.EventListener() {
            @Override
            public void onAdImpressed() {
                NativeAd.this.loader.recordShow(NativeAd.this.adapter);
                if (listener != null) {
                    listener.onAdImpressed(adView, ATAdInfo.fromAdapter(NativeAd.this.adapter));
                }
            }

            @Override
            public void onAdClicked() {
                NativeAd.this.loader.recordClick(NativeAd.this.adapter);
                if (listener != null) {
                    listener.onAdClicked(adView, ATAdInfo.fromAdapter(NativeAd.this.adapter));
                }
            }
        });
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /** Puts the renderer's view, filled from this ad, into the frame. */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View content = renderer.createView(view.getContext(), adapter.getTrackingInfo().getNetworkFirmId());
        renderer.renderAdView(content, customNativeAd);
        view.removeAllViews();
        view.addView(content);
    }

    /** Hands the frame to the network, which reports the impression and the clicks on it. */
    public void prepare(ATNativeAdView view) {
        adView = view;
        customNativeAd.prepare(view);
    }
}
