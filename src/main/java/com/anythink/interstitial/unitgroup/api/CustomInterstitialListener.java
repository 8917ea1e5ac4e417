/*
 * Callbacks through which a network's interstitial adapter reports, passing itself, its load
 * outcome and then the show, click and close of its ad.
 */
package com.anythink.interstitial.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomInterstitialListener {
    void onInterstitialAdLoaded(CustomInterstitialAdapter adapter);

    void onInterstitialAdLoadFail(CustomInterstitialAdapter adapter, AdError adError);

    void onInterstitialAdShow(CustomInterstitialAdapter adapter);

    void onInterstitialAdClicked(CustomInterstitialAdapter adapter);

    void onInterstitialAdClose(CustomInterstitialAdapter adapter);
}
