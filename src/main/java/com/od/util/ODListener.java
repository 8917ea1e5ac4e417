package com.od.util;

/** Callbacks of the splash, interstitial and banner ads. */
public interface ODListener {
    void onShow();

    void onClick();

    void onClose();

    void onNo(int code, String message);
}
