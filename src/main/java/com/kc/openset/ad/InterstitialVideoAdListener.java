/*
 * Handles callbacks for a full-screen interstitial video started by
 * GdtAdManager.loadInterstitialVideoAd. On receive, showMode picks one of two paths. With 0 the ad
 * is shown at once through the manager's shared field. With any other value a load marker is saved
 * under the caller's loadKey and only onLoad is reported, leaving the caller to show it later.
 * Exposure, click, close and failures go to the caller's listeners on the UI thread.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class InterstitialVideoAdListener implements UnifiedInterstitialADListener {

    public final GdtAdManager adManager;
    public final Activity activity;
    public final OSETVideoListener videoListener;
    public final SDKErrorListener errorListener;
    public final String loadKey;
    /**
     * Only 0 is tested; every other value takes the load-only path.
     */
    public final int showMode;

    public InterstitialVideoAdListener(GdtAdManager adManager, Activity activity, int showMode, String loadKey, OSETVideoListener videoListener, SDKErrorListener errorListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.showMode = showMode;
        this.loadKey = loadKey;
        this.videoListener = videoListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onADReceive() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showMode 0 shows at once, otherwise only the load is reported
                if (showMode == 0) {
                    // Uses showFullScreenAD because the ad was loaded with loadFullScreenAD. The
                    // call targets the shared field, which a later interstitial load may have
                    // replaced.
                    adManager.interstitialAd.showFullScreenAD(activity);
                } else {
                    // The key is loadKey plus "_load", so a loadKey of "home" writes the fixed
                    // value under "home_load". This is saved before onLoad runs, so the value is
                    // already stored when the caller hears of the load.
                    AppContextHolder.saveValue(activity, loadKey + "_load", "guangdiantong");
                    videoListener.onLoad();
                }

            }
        });

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same "showInsertError" tag and message format as the plain interstitial
                // listener, so the log alone does not tell the two kinds apart.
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
                // Exposure is the only display signal passed on; onADOpened is left empty.
                videoListener.onShow();
            }
        });
    }

    @Override
    public void onADClicked() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListener.onClick();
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
                videoListener.onClose();
            }
        });
    }
}
