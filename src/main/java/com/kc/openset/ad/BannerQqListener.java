/*
 * Adapts banner callbacks from the com.qq.e ads SDK to the app's OSETListener and
 * SDKErrorListener. Each handled event is re-posted with activity.runOnUiThread before the app
 * listener is called, so listener code runs on the UI thread whichever thread the SDK reports on.
 * A no-ad result is logged and passed to errorListener, while exposure, close and click become
 * onShow, onClose and onClick.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public class BannerQqListener implements UnifiedBannerADListener {
    public final Activity activity;
    public final SDKErrorListener errorListener;
    public final OSETListener listener;

    public BannerQqListener(GdtAdManager gdtAdManager, Activity activity, SDKErrorListener errorListener, OSETListener listener) {
        this.activity = activity;
        this.errorListener = errorListener;
        this.listener = listener;
    }

    @Override
    public void onNoAD(final AdError adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adError is final so this Runnable can read its code and message when it runs
                // later; logging comes before onerror so the reason is recorded whatever onerror
                // does.
                LogUtil.error("showBannerError", ErrorCodes.builder("code:A=").append(adError.getErrorCode()).append("--message:A=").append(adError.getErrorMsg()).toString());
                errorListener.onerror();
            }
        });
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
        //曝光回调
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onShow comes from exposure, not from onADReceive, so a banner that loads but is
                // never exposed produces no onShow.
                listener.onShow();
            }
        });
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
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
