/*
 * Plays a HyAdX rewarded video on request. showVideo builds a new SDK ad for the code id, loads it
 * and shows it as soon as it is filled. It forwards failure, click, close and play start and end
 * to the caller's listener, each tagged with AdType.HyAdX.value(). loadAd only remembers the first
 * code id and requests nothing.
 */
package com.elvetor.lib_ads.Hyadx;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IRewardVideoCallBack;

public class RewardVideo {

    public String mCodeId;

    public HyAdXOpenMotivateVideoAd hyAdXOpenMotivateVideoAd;

    /**
     * Per instance and distinct from the static flag in HyAdX_AdManager; it only limits loadAd to
     * storing the first code id.
     */
    public boolean isInited = false;

    public  RewardVideo(){

    }

    public void loadAd(Context context,String codeId,int userId, String rewardName,int rewardAmount,String contentToURL,String mediaExtra){
        if(!isInited) {
            mCodeId = codeId;
            isInited = true;
        }
    }

    public boolean showVideo(String codeId, Activity activity, final IRewardVideoCallBack listener){
        // The code id passed here overrides the one kept by loadAd.
        mCodeId = codeId;
        hyAdXOpenMotivateVideoAd = new HyAdXOpenMotivateVideoAd(activity, mCodeId, new HyAdXOpenListener() {
            @Override
            public void onAdFailed(int code, String message) {
                if (listener != null) {
                    // The code and message are joined with no separator, so code 5 and message
                    // "timeout" give "5timeout".
                    listener.onError(AdType.HyAdX.value(),code+message);
                }
            }

            @Override
            public void onAdFill(int code, String message, View view) {
                // Shows on fill, so each showVideo call plays the video without a separate show
                // step.
                if (hyAdXOpenMotivateVideoAd != null) {
                    hyAdXOpenMotivateVideoAd.show();
                }
            }

            @Override
            public void onAdShow(int code, String message) {

            }

            @Override
            public void onAdClick(int code, String message) {
                if (listener != null) {
                    listener.onClick(AdType.HyAdX.value());
                }
            }

            @Override
            public void onAdClose(int code, String message) {
                if (listener != null) {
                    listener.onClose(AdType.HyAdX.value());
                }
            }

            @Override
            public void onVideoPlayStart(int code, String message) {
                if (listener != null) {
                    listener.onPlayStart(AdType.HyAdX.value());
                }
            }

            @Override
            public void onVideoPlayEnd(int code, String message) {
                if (listener != null) {
                    listener.onPlayEnd(AdType.HyAdX.value());
                }
            }

            @Override
            public void onVideoDownloadFailed(int code, String message) {

            }

            @Override
            public void onVideoDownloadSuccess(int code, String message) {

            }
        });
        hyAdXOpenMotivateVideoAd.load();

        // Returned right after load is requested, before the SDK reports fill or failure.
        return true;
    }

    public boolean getCanShow() {
        return true;
    }
}
