package com.cmcm.cmgame.ad;

/** Told when an express interstitial appears on screen. */
public interface AdCallback {
    void showAd();
}
