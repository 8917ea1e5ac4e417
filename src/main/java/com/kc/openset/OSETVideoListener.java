package com.kc.openset;

/**
 * Events of a rewarded or full-screen video, delivered on the main thread. onLoad comes only for a
 * load that waits for its show call.
 */
public interface OSETVideoListener {
    void onShow();

    void onClose();

    void onClick();

    void onVideoEnd();

    void onLoad();

    void onError(String code, String msg);
}
