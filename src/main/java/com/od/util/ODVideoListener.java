package com.od.util;

/** Callbacks of the reward and full-screen video ads. */
public interface ODVideoListener {
    void onLoad();

    void onShow();

    void onClose();

    void onClick();

    void onVideoEnd();

    void onVideoSkip();

    void onNo(int code, String message);
}
