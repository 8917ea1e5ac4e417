/*
 * Handles callbacks for a reward video started by GdtAdManager.loadRewardVideoAd. On load,
 * showMode picks one of two paths. With 0 the ad is shown at once through the manager's
 * rewardVideoAd field. With any other value a marker is saved under the caller's loadKey and only
 * onLoad is reported. Exposure, click, video completion, close and errors go to the caller's
 * OSETVideoListener or error listener on the UI thread.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoAdListener implements RewardVideoADListener {
    public final GdtAdManager adManager;
    public final Activity activity;
    public final OSETVideoListener videoListener;
    public final SDKErrorListener errorListener;
    public final String loadKey;
    public final int showMode;

    public RewardVideoAdListener(GdtAdManager adManager, Activity activity,int showMode,String loadKey, OSETVideoListener videoListener, SDKErrorListener errorListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.showMode = showMode;
        this.loadKey= loadKey;
        this.videoListener = videoListener;
        this.errorListener = errorListener;
    }


    @Override
    public void onADLoad() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showMode 0 shows at once, otherwise only the load is reported
                if (showMode==0){
                    // Shows the ad in the manager's field, which is the one this listener belongs
                    // to unless a newer reward load has replaced it.
                    adManager.rewardVideoAd.showAD();
                }else {
                    // Writes the same kind of marker as the interstitial video path: loadKey
                    // "task" gives the key "task_load". It is saved before onLoad so the caller
                    // sees it when notified.
                    AppContextHolder.saveValue(activity,loadKey+"_load","guangdiantong");
                    videoListener.onLoad();
                }
            }
        });


    }

    @Override
    public void onVideoCached() {

    }

    /**
     * No display callback is sent from here; onShow is sent from onADExpose instead.
     */
    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListener.onShow();
            }
        });
    }

    /**
     * The reward event is not forwarded. The nearest signal the caller gets is onVideoEnd from
     * onVideoComplete.
     */
    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListener.onClick();
            }
        });
    }

    @Override
    public void onVideoComplete() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListener.onVideoEnd();
            }
        });
    }

    @Override
    public void onADClose() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListener.onClose();

            }
        });

    }

    @Override
    public void onError(AdError adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The log text has "code:A" before the SDK error code and "---message:" before the
                // SDK message, tagged "showRewardVodeoError".
                LogUtil.error("showRewardVodeoError",ErrorCodes.builder("code:A").append(adError.getErrorCode()).append("---message:").append(adError.getErrorMsg()).toString());
                errorListener.onerror();
            }
        });
    }
}
