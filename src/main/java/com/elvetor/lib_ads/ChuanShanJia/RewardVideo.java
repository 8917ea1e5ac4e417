/*
 * Loads a CSJ rewarded video for each request and plays it as soon as it loads, with no preloading
 * or caching between calls. The user id and media extra travel with the ad slot. The listener maps
 * SDK events onto IRewardVideoCallBack: show to onPlayStart, bar click to onClick, close to
 * onClose, and load or playback errors to onError.
 */
package com.elvetor.lib_ads.ChuanShanJia;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IRewardVideoCallBack;

/**
 * CSJ rewarded video: each show loads a new ad and plays it as soon as it loads.
 */
public class RewardVideo {

    /**
     * Returns true when the request starts; the outcome arrives through the callback.
     */
    public boolean showVideo(String codeId, final Activity activity, final IRewardVideoCallBack callBack, String userId, String mediaExtra) {
        // One ad per request; userId and mediaExtra are sent to the SDK with it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserID(userId)
                .setMediaExtra(mediaExtra)
                .build();
        CSJAdManagerHolder.createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    // The message is the numeric code joined directly to the text; for example,
                    // code 20001 with message "x" gives "20001x".
                    callBack.onError(AdType.ChuanShanJia.value(), code + message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (callBack != null) {
                            callBack.onPlayStart(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (callBack != null) {
                            callBack.onClick(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (callBack != null) {
                            callBack.onClose(AdType.ChuanShanJia.value());
                        }
                    }

                    // Completion and skip are silent, so a skipped or unrewarded play ends with
                    // onClose but without onPlayEnd.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        if (callBack != null) {
                            callBack.onError(AdType.ChuanShanJia.value(), "video error");
                        }
                    }

                    // The verified reward is what reaches the caller as onPlayEnd.
                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        // An unverified reward reports nothing at all.
                        if (verified && callBack != null) {
                            callBack.onPlayEnd(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Plays as soon as it loads, without waiting for onRewardVideoCached.
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
        return true;
    }
}
