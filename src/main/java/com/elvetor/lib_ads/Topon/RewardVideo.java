/*
 * Requests and plays a TopOn rewarded video in one step, with no separate preload. Each
 * `showVideo` creates a new ATRewardVideoAd for the key and attaches the user data. Its listener
 * shows the ad on load and maps SDK events onto the callback passed into that call. The callback
 * is captured per call, so concurrent shows report to their own callers. `loadAd` only records the
 * code id the first time, and `getCanShow` always returns true.
 */
package com.elvetor.lib_ads.Topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IRewardVideoCallBack;

public class RewardVideo {

    public String mCodeId;

    /**
     * Only the first call stores codeId; later calls change nothing, and showVideo overwrites
     * mCodeId anyway.
     */
    public void loadAd(Context con, String codeId, int orientation, String primaryKey, int userAmout, String mediaExtra, String forceLoadAd) {
        if (!isInited) {
            mCodeId = codeId;
            isInited = true;
        }

    }

    /**
     * Returns true once loading starts; load and playback failures arrive later through onError.
     */
    public boolean showVideo(String keyStr, Activity activity, final IRewardVideoCallBack callBack, String userId, String mediaExtra) {
        mCodeId = keyStr;
        final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, mCodeId);
        // User id and extra data are set before load so they accompany this request.
        rewardVideoAd.setUserData(userId, mediaExtra);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardVideoAd.show(activity);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (callBack != null) {
                    // The error text is the code joined directly to the description with no
                    // separator.
                    callBack.onError(AdType.Topon.value(), adError.getCode() + adError.getDesc());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                if (callBack != null) {
                    callBack.onPlayStart(AdType.Topon.value());
                }
            }

            // No callback here; completion is reported from onReward instead.
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                if (callBack != null) {
                    callBack.onError(AdType.Topon.value(), adError.getCode() + adError.getDesc());
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                if (callBack != null) {
                    callBack.onClose(AdType.Topon.value());
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                if (callBack != null) {
                    callBack.onClick(AdType.Topon.value());
                }
            }

            // The reward event is reported as onPlayEnd, so onPlayEnd means the reward was
            // granted.
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if (callBack != null) {
                    callBack.onPlayEnd(AdType.Topon.value());
                }
            }
        });
        rewardVideoAd.load();
        return true;
    }

    public boolean getCanShow() {
        return true;
    }


    public boolean isInited = false;
}
