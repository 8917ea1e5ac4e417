package com.cmcm.cmgame.ad;

/** What the game hears of a reward video (or the full-screen ad shown in its place). */
public interface RewardAdListener {
    void onAdClick();

    void onAdClose();

    void onAdError();

    void onAdPlayComplete();

    void onAdShow();

    void onSkippedVideo();

    void setAdChannel(String adChannel);
}
