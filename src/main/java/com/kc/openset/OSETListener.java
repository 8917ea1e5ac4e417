package com.kc.openset;

/**
 * Events of a splash, banner or interstitial ad, delivered on the main thread.
 */
public interface OSETListener {
    void onShow();

    void onClose();

    void onClick();

    void onError(String code, String msg);
}
