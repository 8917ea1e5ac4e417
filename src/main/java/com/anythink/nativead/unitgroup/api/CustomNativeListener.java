/*
 * Callbacks a network's native adapter makes, passing itself, with its loaded ads or the failure.
 */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.AdError;

import java.util.List;

public interface CustomNativeListener {
    void onNativeAdLoaded(CustomNativeAdapter adapter, List<CustomNativeAd> ads);

    void onNativeAdFailed(CustomNativeAdapter adapter, AdError adError);
}
