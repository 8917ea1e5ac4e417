/*
 * Adapts com.qq.e splash callbacks to OSETListener: presentation, dismissal and click become
 * onShow, onClose and onClick on the UI thread, and a no-ad result is logged and sent to
 * SDKErrorListener. Load, tick and exposure callbacks are accepted and ignored, so onShow here is
 * tied to presentation rather than exposure.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashQqListener implements SplashADListener {
    public final Activity activity;
    public final OSETListener listener;
    public final SDKErrorListener errorListener;

    public SplashQqListener(GdtAdManager gdtAdManager,Activity activity, OSETListener listener, SDKErrorListener errorListener) {
        this.activity = activity;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onADPresent() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Presentation of the splash is the only event that produces onShow here.
                listener.onShow();
            }
        });
    }

    @Override
    public void onADDismissed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }

    @Override
    public void onADLoaded(long l) {
    }

    @Override
    public void onNoAD(final AdError adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adError is final so the Runnable can read its code and message when it runs;
                // logging comes before onerror so the reason is recorded whatever onerror does.
                LogUtil.error("showSplashError", ErrorCodes.builder("code:A").append(adError.getErrorCode()).append("---code:message:").append(adError.getErrorMsg()).toString());
                errorListener.onerror();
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
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {
    }
}
