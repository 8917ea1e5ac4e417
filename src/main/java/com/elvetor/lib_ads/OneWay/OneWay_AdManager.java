/*
 * Lazily created singleton wrapping one OneWay RewardVideo, behind a static init gate. `init`
 * configures the SDK through OneWayAdManagerHolder before any ad call has an effect. Until then
 * `canShowRewardVideo` and `showRewardVideo` return false and `loadRewardVideo` returns without
 * doing anything. Once init has run, each call is forwarded to the RewardVideo.
 */
package com.elvetor.lib_ads.OneWay;

import android.app.Activity;
import android.content.Context;

import com.elvetor.lib_ads.IRewardVideoCallBack;

public final class OneWay_AdManager {
    public static OneWay_AdManager mAdManager;
    public RewardVideo mRewardVideo;

    public OneWay_AdManager() {
        mRewardVideo = new RewardVideo();
    }

    public static OneWay_AdManager GetInstance() {
        if (mAdManager == null) {
            mAdManager = new OneWay_AdManager();
        }
        return mAdManager;
    }

    /**
     * Static, so one successful init opens the gate for every instance; it is set only after the
     * holder call returns.
     */
    public static boolean isInited = false;

    public static void init(Context context, String appId, String appSig) {

        if (!isInited) {
            OneWayAdManagerHolder.init(context, appId, appSig);
            isInited = true;
        }
    }

    /**
     * Reports false before init; after init it reports whatever RewardVideo says, which the shown
     * RewardVideo always answers with true.
     */
    public boolean canShowRewardVideo() {
        if (!isInited) {
            return false;
        }
        return mRewardVideo.getCanShow();
    }

    public void loadRewardVideo(Context con, String userId, int userAmout, String mediaExtra, int orientation, String primaryKey, String forceLoadAd) {
        if (!isInited) {
            return;
        }
        mRewardVideo.loadAd(con, userId, userAmout, mediaExtra, orientation, primaryKey, forceLoadAd);

    }

    public boolean showRewardVideo(String keyStr, Activity activity, IRewardVideoCallBack callBack) {
        if (!isInited) {
            return false;
        }
        return mRewardVideo.showVideo(keyStr, activity, callBack);
    }
}
