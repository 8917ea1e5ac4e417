/*
 * Loads a OneWay rewarded ad on demand and shows it as soon as it is ready. Each `showVideo`
 * builds a new OWRewardedAd for the key, attaches the shared listener and starts a load. It also
 * records the activity and callback in fields. The listener reads those fields when an event
 * fires, so events go to the callback of the most recent `showVideo`. `loadAd` only sets a flag,
 * and `getCanShow` always returns true.
 */
package com.elvetor.lib_ads.OneWay;

import android.app.Activity;
import android.content.Context;

import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IRewardVideoCallBack;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public final class RewardVideo {
    public OWRewardedAd owRewardedAd;  // 定义一个OWRewardedAd变量（必要步骤）

    public String mCodeId;
    public IRewardVideoCallBack mCallBack;
    public Activity mActivity;

    public boolean isInited = false;

    /**
     * Starts no request; the actual fetch happens inside showVideo.
     */
    public void loadAd(Context context, String adId, int orientation, String primaryKey, int userAmout, String mediaExtra, String forceLoadAd) {
        isInited = true;
    }

    /**
     * Returns true as soon as the load starts, whatever the outcome; a failure arrives later
     * through onSdkError.
     */
    public boolean showVideo(String keyStr, Activity activity, IRewardVideoCallBack callBack) {
        mCodeId = keyStr;
        mCallBack = callBack;
        mActivity = activity;
        owRewardedAd = new OWRewardedAd(activity, keyStr, null); // 实例化OWRewardedAd变量（必要步骤）
        owRewardedAd.setListener(owRewardedAdListener);  // 设置监听回掉（必要步骤）
        owRewardedAd.loadAd(); // 开始拉取广告（必要步骤）
        return true;
    }

    /**
     * Created once per RewardVideo and reused by every showVideo; it has no reference of its own
     * to a particular ad.
     */
    public OWRewardedAdListener owRewardedAdListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() { // 广告拉取成功的回调，收到后直接展示广告
            // Reports the load first and then shows the ad on the activity stored by the latest
            // showVideo, so no separate show call is needed.
            if (mCallBack != null) {
                mCallBack.onLoadVideoDone(AdType.OneWay.value());
            }
            owRewardedAd.show(mActivity); // 展示广告
        }

        @Override
        public void onAdShow(String s) { // 在广告被展示时回调
            if (mCallBack != null) {
                mCallBack.onPlayStart(AdType.OneWay.value());
            }
        }

        @Override
        public void onAdClick(String s) {// 广告被点击时回调
            if (mCallBack != null) {
                mCallBack.onClick(AdType.OneWay.value());
            }
        }

        // This is the only event mapped to onPlayEnd.
        @Override
        public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {// 在广告播放成功时回调
            if (mCallBack != null) {
                mCallBack.onPlayEnd(AdType.OneWay.value());
            }
        }

        @Override
        public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) { // 当广告被关闭时回调

            if (mCallBack != null) {
                mCallBack.onClose(AdType.OneWay.value());
            }
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String s) {// 当sdk错误时回调
            if (mCallBack != null) {

                // Forwards the SDK's message text as the error string; the error enum is not
                // passed on.
                mCallBack.onError(AdType.OneWay.value(), s);
            }
        }
    };

    public boolean getCanShow() {
        return true;
    }

}
