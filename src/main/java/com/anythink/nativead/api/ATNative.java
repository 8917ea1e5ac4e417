package com.anythink.nativead.api;

import android.app.Activity;

import com.anythink.nativead.impl.NativeAdManager;

import java.util.HashMap;
import java.util.Map;

/** Native ads of a placement: makeAdRequest, then getNativeAd once it has loaded. */
public class ATNative {
    private final NativeAdManager nativeAdManager;
    private final ATNativeNetworkListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();

    public ATNative(Activity activity, String placementId, ATNativeNetworkListener listener) {
        nativeAdManager = NativeAdManager.getInstance(activity, placementId);
        this.listener = listener;
    }

    /** Extras handed to the network's adapter with the load, e.g. the wanted image size. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra.putAll(localExtra);
    }

    public void makeAdRequest() {
        nativeAdManager.loadNativeAd(localExtra, listener);
    }

    /** The loaded ad, once; null when none is loaded. */
    public NativeAd getNativeAd() {
        return nativeAdManager.getNativeAd();
    }
}
