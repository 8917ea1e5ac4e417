/*
 * Keeps at most one loaded CSJ full-screen video ready per code id. loadAd either stores the
 * loaded video in mReadyAd or, when showByEnd is true, passes it straight to show. show attaches a
 * listener that forwards show, click and close to mCallBack, plays the video and starts the next
 * preload, so the slot refills after every show. mCallBack is the one set by the latest showAd,
 * and it also receives preload errors.
 */
package com.elvetor.lib_ads.ChuanShanJia;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IInteractionCallBack;

/**
 * One CSJ full-screen video per code id, for the video slot. A preloaded video is shown at once;
 * without one, showAd loads and shows on arrival. Each shown video is replaced by a new preload.
 */
public final class InteractionVideoAd {
    public TTFullScreenVideoAd mReadyAd;
    public IInteractionCallBack mCallBack;

    public void loadAd(final Activity activity, final String codeId, final boolean showByEnd) {
        // Only the code id and the ad count describe the request; no size is set.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).build();
        CSJAdManagerHolder.createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mCallBack != null) {
                    mCallBack.OnShowFailed(AdType.ChuanShanJia.value());
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Plays as soon as it loads; onFullScreenVideoCached does nothing, so caching is
                // not waited for.
                if (showByEnd) {
                    show(ad, activity, codeId);
                } else {
                    // Replaces any older ready video.
                    mReadyAd = ad;
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    public void showAd(String codeId, Activity activity, IInteractionCallBack callBack) {
        mCallBack = callBack;
        if (mReadyAd == null) {
            loadAd(activity, codeId, true);
        } else {
            TTFullScreenVideoAd ad = mReadyAd;
            // Cleared before playing, so the same video is not played twice.
            mReadyAd = null;
            show(ad, activity, codeId);
        }
    }

    /**
     * The listener is set before showFullScreenVideoAd so that it receives the show event; the
     * refill load starts at once, while the video plays.
     */
    private void show(TTFullScreenVideoAd ad, Activity activity, String codeId) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (mCallBack != null) {
                    mCallBack.OnShow(AdType.ChuanShanJia.value());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (mCallBack != null) {
                    mCallBack.OnClick(AdType.ChuanShanJia.value());
                }
            }

            @Override
            public void onAdClose() {
                if (mCallBack != null) {
                    mCallBack.OnClose(AdType.ChuanShanJia.value());
                }
            }

            // Completion and skip are not reported, so the caller learns that the video ended only
            // through OnClose.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showFullScreenVideoAd(activity);
        loadAd(activity, codeId, false);
    }
}
