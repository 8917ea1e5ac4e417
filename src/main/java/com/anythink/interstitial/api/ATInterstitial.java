package com.anythink.interstitial.api;

import android.app.Activity;

import com.anythink.interstitial.impl.InterstitialAd;

/** An interstitial: load, then show once it has loaded. */
public class ATInterstitial {
    private final InterstitialAd interstitialAd;
    private ATInterstitialListener listener;

    public ATInterstitial(Activity activity, String placementId) {
        interstitialAd = InterstitialAd.getInstance(activity, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        interstitialAd.loadInterstitialAd(listener);
    }

    /** Shows the loaded ad; without one, nothing shows. The scenario is not used. */
    public void show(Activity activity, String scenario) {
        interstitialAd.show(activity);
    }
}
