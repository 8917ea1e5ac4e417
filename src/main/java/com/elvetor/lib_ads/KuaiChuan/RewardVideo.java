/*
 * Wraps OSETRewardVideo: it shows an ad for a code ID and forwards the SDK listener events to an
 * IRewardVideoCallBack, tagged with the KuaiChuan ad type. loadAd does no preloading and only
 * remembers the first code ID. showVideo sets the code ID, starts the SDK show and returns at
 * once, so success or failure arrives only through the callback.
 */
package com.elvetor.lib_ads.KuaiChuan;

import android.app.Activity;
import android.content.Context;

import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoListener;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IRewardVideoCallBack;

public class RewardVideo {
    public String mCodeId ;

    /**
     * Marks only that loadAd has stored a code ID; it is separate from the manager's flag.
     */
    public boolean isInited = false;

    public void loadAd(Context context, String codeId, int orientation, String userId, int rewardAmount, String rewardName, String extra) {
        if (!isInited) {
            mCodeId = codeId;
            isInited = true;
        }
    }
    public boolean getCanShow() {
        // Always true, so canShowRewardVideo depends only on the manager being initialised.
        return true;
    }
    public boolean showVideo(String codeId, Activity activity, IRewardVideoCallBack callBack) {
        mCodeId = codeId;
        OSETRewardVideo.getInstance().show(activity, mCodeId, new OSETVideoListener() {
            @Override
            public void onError(String s, String s1) {
                if (callBack != null) {
                    // Code and message are joined with no separator: code "40" and message
                    // "timeout" become "40timeout".
                    callBack.onError(AdType.KuaiChuan.value(), s + s1);
                }
            }

            @Override
            public void onShow() {
                if (callBack != null) {
                    callBack.onPlayStart(AdType.KuaiChuan.value());
                }
            }

            @Override
            public void onClose() {
                if (callBack != null) {
                    callBack.onClose(AdType.KuaiChuan.value());
                }
            }

            @Override
            public void onVideoEnd() {
                // Only a video played to its end earns the reward; a close before it sends no
                // onPlayEnd.
                if (callBack != null) {
                    callBack.onPlayEnd(AdType.KuaiChuan.value());
                }
            }

            @Override
            public void onLoad() {
            }

            @Override
            public void onClick() {
                if (callBack != null) {
                    callBack.onClick(AdType.KuaiChuan.value());
                }
            }
        });
        // Returned even when the SDK later calls onError.
        return  true;
    }
}
