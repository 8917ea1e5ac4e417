/*
 * Keeps one native manager per placement id and starts each native load. When the base manager
 * begins a load, loadNativeAd builds a fresh NativeAdController and stores it in adLoader.
 * getNativeAd later takes the loaded ad from that controller.
 */
package com.anythink.nativead.impl;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.AdManager;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.List;
import java.util.Map;

public final class NativeAdManager extends AdManager {
    public NativeAdManager(Context context, String placementId) {
        super(context, placementId);
    }

    public static NativeAdManager getInstance(Activity context, String placementId) {
        AdManager result = AdManager.getAdManager(placementId);
        // A missing entry, or a manager of another ad type registered under the same placement id,
        // is replaced by a new native manager.
        if (!(result instanceof NativeAdManager)) {
            result = new NativeAdManager(context, placementId);
            AdManager.putAdManager(placementId, result);
        }
        // Runs on every lookup, so each call hands its own activity to setActivity, not just the
        // first call.
        result.setActivity(context);
        return (NativeAdManager) result;
    }

    public void loadNativeAd(final Map<String, Object> localExtra, final ATNativeNetworkListener listener) {
        loadAd(adView, "", placementId, true, new LoadCallback() {
            @Override
            public void onStartLoad(String requestId, PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units) {
                NativeAdController controller = new NativeAdController(activityRef.get());
                controller.listener = listener;
                controller.localExtra.putAll(localExtra);
                // Stored before startLoad, so getNativeAd can reach this controller while its load
                // is still running.
                adLoader = controller;
                controller.startLoad(placementId, requestId, strategy, units);
            }

            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(AdError adError) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(adError);
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        // Read once into a local, so the type check and the cast apply to the same loader even if
        // a new load replaces adLoader in between.
        AdLoader loader = adLoader;
        return loader instanceof NativeAdController ? ((NativeAdController) loader).takeAd() : null;
    }
}
