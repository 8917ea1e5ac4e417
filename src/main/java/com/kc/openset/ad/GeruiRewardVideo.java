package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.maplehaze.adsdk.video.RewardVideoAd;

/**
 * Rewarded video of the gerui network (the maplehaze SDK). With loadType 0 the ad plays as soon as
 * it loads; otherwise advertId + "_load" is set to "gerui" and the caller gets onLoad. Events reach
 * the listener on the main thread; a failure goes to errorListener.
 */
public class GeruiRewardVideo {
    public static GeruiRewardVideo instance;
    public RewardVideoAd rewardVideoAd;

    public static GeruiRewardVideo getInstance() {
        if (instance == null) {
            instance = new GeruiRewardVideo();
        }
        return instance;
    }

    public void showRewardVideo(final Activity activity, String appKey, String key, final String advertId, final int loadType, final OSETVideoListener listener, final SDKErrorListener errorListener) {
        rewardVideoAd = new RewardVideoAd(activity, appKey, key, new RewardVideoAd.RewardVideoListener() {
            @Override
            public void onADLoad() {
                if (loadType == 0) {
                    rewardVideoAd.showAd(activity);
                } else {
                    AppContextHolder.saveValue(activity, advertId + "_load", "gerui");
                    listener.onLoad();
                }
            }

            @Override
            public void onADShow() {
                listener.onShow();
            }

            @Override
            public void onADClick() {
                listener.onClick();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd();
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClose() {
                listener.onClose();
            }

            @Override
            public void onADError(int code, String message) {
                LogUtil.error("showRewardError", "code:G" + code + "---message:" + message);
                errorListener.onerror();
            }
        });
        rewardVideoAd.loadAd();
    }
}
