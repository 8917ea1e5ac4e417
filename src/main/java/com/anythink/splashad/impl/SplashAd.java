/*
 * Manages splash ads per placement. getInstance reuses the AdManager registered for a placement
 * when it is a SplashAd, otherwise replaces it, and rebinds the given Activity on every call.
 * loadSplashAd passes the shared loadAd flow a callback that creates a SplashAdController when
 * loading starts and stores it as adLoader, so destroyAd can later tear it down. Load success and
 * failure are forwarded to the app listener when one is given.
 */
package com.anythink.splashad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.List;

public final class SplashAd extends AdManager {
    public SplashAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Left empty: unit groups reach the SplashAdController through its load call in onStartLoad
     * instead.
     */
    @Override
    public final void processUnitGroup(PlaceStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {

    }

    public final void destroyAd() {
        // Reads the field once into a local so the null check and the destroy call act on the same
        // loader.
        AdLoader loader = adLoader;
        if (loader != null) {
            loader.destroy();
        }
    }

    public static SplashAd getInstance(Activity context, String placementId) {
        AdManager result = AdManager.getAdManager(placementId);
        // Any other manager type registered under the same placement id is replaced in the
        // registry by a new SplashAd.
        if(result == null || !(result instanceof SplashAd)) {
            result = new SplashAd(context, placementId);
            AdManager.putAdManager(placementId, result);
        }
        SplashAd splashAd = (SplashAd) result;
        splashAd.setActivity(context);
        return splashAd;
    }

    public final void loadSplashAd(final ViewGroup container, final ATSplashAdListener listener) {
        loadAd(adView, "", placementId, false, new LoadCallback() {
            @Override
            public void onStartLoad(String requestId, PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units) {
                // activityRef holds the Activity bound in getInstance; the controller's adapters
                // load only when that context is an Activity.
                SplashAdController ad = new SplashAdController(activityRef.get());
                ad.listener = listener;
                ad.load(container, adView, placementId, requestId, strategy, units);
                // Stored once loading has started so destroyAd can release this controller's views
                // and adapter.
                SplashAd.this.adLoader =  ad;
            }

            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(AdError adError) {
                if(listener != null) {
                    listener.onNoAdError(adError);
                }
            }
        });
    }

}
