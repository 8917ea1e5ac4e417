package com.elvetor.lib_ads.GDT;

import android.app.Activity;

import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IRewardVideoCallBack;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT rewarded video: each show loads a new ad and plays it as soon as it loads.
 */
public class RewardVideo {

    /**
     * Returns true when the request starts; the outcome arrives through the callback.
     */
    public boolean showVideo(String codeId, Activity activity, final IRewardVideoCallBack callBack) {
        final RewardVideoAD[] ad = new RewardVideoAD[1];
        ad[0] = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                ad[0].showAD();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if (callBack != null) callBack.onPlayStart(AdType.GDT.value());
            }

            @Override
            public void onADExpose() {
            }

            // The reward is what reaches the caller as onPlayEnd.
            @Override
            public void onReward() {
                if (callBack != null) callBack.onPlayEnd(AdType.GDT.value());
            }

            @Override
            public void onADClick() {
                if (callBack != null) callBack.onClick(AdType.GDT.value());
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                if (callBack != null) callBack.onClose(AdType.GDT.value());
            }

            @Override
            public void onError(AdError error) {
                if (callBack != null) callBack.onError(AdType.GDT.value(), error.getErrorCode() + error.getErrorMsg());
            }
        });
        ad[0].loadAD();
        return true;
    }
}
