/*
 * Handles callbacks for a plain interstitial started by GdtAdManager.loadInterstitialAd. The ad is
 * shown as soon as it arrives, through the manager's shared interstitialAd field. Exposure, click
 * and close are passed to the caller's OSETListener, and load failures are logged and reported
 * through the error listener, each on the activity's UI thread.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.log.LogUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAdListener implements UnifiedInterstitialADListener {
    public final GdtAdManager adManager;
    public final Activity activity;
    public final SDKErrorListener errorListener;
    public final OSETListener listener;

    public InterstitialAdListener(GdtAdManager adManager, Activity activity, SDKErrorListener errorListener, OSETListener listener) {
        this.adManager = adManager;
        this.activity = activity;
        this.errorListener = errorListener;
        this.listener = listener;
    }

    @Override
    public void onADReceive() {
        // Runs directly on the SDK's callback thread. It shows whatever ad is in the shared field,
        // which is the one this listener belongs to only if no other interstitial load has run
        // since.
        adManager.interstitialAd.show();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The log text has "code:A" before the SDK error code and "---message:" before the
                // SDK message.
                LogUtil.error("showInsertError",ErrorCodes.builder("code:A").append(adError.getErrorCode()).append("---message:").append(adError.getErrorMsg()).toString());
                errorListener.onerror();
            }
        });
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller learns that the ad is displayed from exposure, not from onADOpened,
                // which does nothing.
                listener.onShow();
            }
        });
    }

    @Override
    public void onADClicked() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        });
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onClose();

            }
        });


    }
}
