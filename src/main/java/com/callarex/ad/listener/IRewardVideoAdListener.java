package com.callarex.ad.listener;

/**
 * Events of a RewardVideoAd, all on the main thread: the ad list loads (onAdLoaded), preAd() caches
 * a video (onVideoCached, whose path showAd takes), showAd plays it (onAdShow, onAdClick,
 * onVideoComplete, onAdClose). Any failed step reports onAdFailed instead.
 */
public interface IRewardVideoAdListener {
    void onAdLoaded();

    void onVideoCached(String filePath);

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onAdClose();

    void onAdFailed(String msg);
}
