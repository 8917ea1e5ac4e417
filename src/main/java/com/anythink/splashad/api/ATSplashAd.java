package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.splashad.impl.SplashAd;

/** A splash ad: loading starts with construction, and the ad shows in the container when it fills. */
public class ATSplashAd {
    private final SplashAd splashAd;

    public ATSplashAd(Activity activity, ViewGroup container, String placementId, ATSplashAdListener listener) {
        splashAd = SplashAd.getInstance(activity, placementId);
        splashAd.loadSplashAd(container, listener);
    }

    public void onDestory() {
        splashAd.destroyAd();
    }
}
