/*
 * Keeps one manager per placement in AdManager's registry, so every ATInterstitial on a placement
 * shares the same loader and ready ad. A load goes through loadAd first. When the strategy and
 * caps allow it, a new InterstitialAdController replaces adLoader, runs the waterfall and reports
 * to the listener itself. show passes through only when the current loader holds an unshown ad.
 */
package com.anythink.interstitial.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.base.Const;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.List;

public final class InterstitialAd extends AdManager {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public static InterstitialAd getInstance(Activity context, String placementId) {
        AdManager result = AdManager.getAdManager(placementId);
        // A missing entry, or an entry of another format, is replaced by a new interstitial
        // manager for this placement.
        if (!(result instanceof InterstitialAd)) {
            result = new InterstitialAd(context, placementId);
            AdManager.putAdManager(placementId, result);
        }
        // The latest activity wins, and the next controller is built from it.
        result.setActivity(context);
        return (InterstitialAd) result;
    }

    public void loadInterstitialAd(final ATInterstitialListener listener) {
        loadAd(adView, "", placementId, true, new LoadCallback() {
            @Override
            public void onStartLoad(String requestId, PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units) {
                InterstitialAdController controller = new InterstitialAdController(activityRef.get());
                controller.listener = listener;
                // Set before startLoad, so a show or ready check sees this controller even while
                // it is still loading.
                adLoader = controller;
                controller.startLoad(placementId, requestId, strategy, units);
            }

            // Reached only when loadAd found a ready loader, so the cast holds; the new listener
            // replaces the one that loaded the ad.
            @Override
            public void onLoaded() {
                ((InterstitialAdController) adLoader).listener = listener;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(AdError adError) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(adError);
                }
            }
        });
    }

    public void show(Activity activity) {
        AdLoader loader = adLoader;
        // A loader that is still loading, has failed, or has already shown its ad gives only a
        // warning.
        if (loader instanceof InterstitialAdController && loader.isAdReady()) {
            ((InterstitialAdController) loader).show(activity);
        } else {
            Log.w(Const.LOG_TAG, "interstitial " + placementId + " has no loaded ad to show");
        }
    }
}
