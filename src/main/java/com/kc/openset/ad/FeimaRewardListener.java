package com.kc.openset.ad;

import android.app.Activity;

import com.callarex.ad.listener.IRewardVideoAdListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;

/**
 * Bridges a feima rewarded video to an OSETVideoListener (the network calls on the main thread).
 * Once the ad list loads, the video is cached; with loadType 0 the cached video plays at once,
 * otherwise advertId + "_load" is set to "feima" and the caller gets onLoad. A failure goes to
 * errorListener, so that the next network is tried.
 */
public class FeimaRewardListener implements IRewardVideoAdListener {
    public final FeimaRewardVideo rewardVideo;
    public final Activity activity;
    public final int loadType;
    public final String advertId;
    public final OSETVideoListener listener;
    public final SDKErrorListener errorListener;

    public FeimaRewardListener(FeimaRewardVideo rewardVideo, Activity activity, int loadType, String key, String advertId, OSETVideoListener listener, SDKErrorListener errorListener) {
        this.rewardVideo = rewardVideo;
        this.activity = activity;
        this.loadType = loadType;
        this.advertId = advertId;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdLoaded() {
        rewardVideo.rewardVideoAd.preAd();
    }

    @Override
    public void onVideoCached(String filePath) {
        rewardVideo.filePath = filePath;
        if (loadType == 0) {
            rewardVideo.rewardVideoAd.showAd(filePath);
        } else {
            AppContextHolder.saveValue(activity, advertId + "_load", "feima");
            listener.onLoad();
        }
    }

    @Override
    public void onAdShow() {
        listener.onShow();
    }

    @Override
    public void onAdClick() {
        listener.onClick();
    }

    @Override
    public void onVideoComplete() {
        listener.onVideoEnd();
    }

    @Override
    public void onAdClose() {
        listener.onClose();
    }

    @Override
    public void onAdFailed(String msg) {
        LogUtil.error("showRewardError", "code:F---message:" + msg);
        errorListener.onerror();
    }
}
