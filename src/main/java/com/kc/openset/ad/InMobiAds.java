/*
 * Loads InMobi native ads into caller-supplied containers as a splash with a self-closing
 * countdown, or as a banner. A single shared instance holds the splash state: the countdown value,
 * its handler task, the skip label and the splash listener. showSplash reads these fields from its
 * callbacks, so listener and skipText must be assigned first. Banner events go to a separate
 * NativeListener that carries its own listener. Callbacks to the caller are posted to the
 * activity's UI thread.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.kc.openset.OSETListener;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;

public class InMobiAds {
    /**
     * Lazily created by getInstance; reused by every caller afterwards.
     */
    public static InMobiAds instance;
    public InMobiNative splashAd, bannerAd;
    /**
     * Seconds left before the splash closes itself; reset to 5 on each successful splash load.
     */
    public int countdown = 5;
    /**
     * Posts to the looper of the thread that constructs the instance, which drives the countdown
     * ticks.
     */
    public Handler handler = new Handler();
    public OSETListener listener;
    public TextView skipText;
    /**
     * Each tick shows the remaining seconds on skipText, decrements, and reposts itself one second
     * later. Posted 500 ms after load, it shows 5, 4, 3, 2, 1 at 0.5 to 4.5 s, then at 5.5 s finds
     * zero and closes the splash instead of reposting.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0) {
                handler.removeCallbacks(countdownTask);
                listener.onClose();
                return;
            }
            skipText.setText(countdown + "s跳过广告");
            countdown--;
            handler.postDelayed(this, 1000);
        }
    };


    /**
     * The SDK is initialised even with a null context, but the shared app context is only replaced
     * by a non-null one.
     */
    public void init(Context context, String appId) {
        InMobiSdk.init(context, appId);
        if (context != null) {
            AppContextHolder.context = context;
        }
        LogUtil.debug("osetInit", "初始化inmob完成");
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static InMobiAds getInstance() {
        if (instance == null) {
            instance = new InMobiAds();
        }
        return instance;
    }

    public final void showSplash(final Activity activity, final String adId, final View view,
                            final ViewGroup container, final SDKErrorListener errorListener) {
        // Widen the container to a 9:16 area of its height and keep it centred
        double width = 9 * container.getHeight() / 16.0;
        // Example: height 1920 gives width 1080; in a 1000-wide container the skip margin becomes
        // (1080 - screenWidth)/2 + 24, or 64 when screenWidth is 1000. The shift is (1000 -
        // 1080)/2 = -40, because getWidth still returns the old width until the next layout pass.
        if (width > container.getWidth()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipText.getLayoutParams();
            params.rightMargin = (int) ((width - AppContextHolder.screenWidth) / 2 + 24);
            skipText.setLayoutParams(params);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = (int) width;
            container.setLayoutParams(layoutParams);
            container.setTranslationX((float) ((container.getWidth() - width) / 2));
        }
        // The callbacks below use the shared listener field, not a parameter, so a later
        // reassignment redirects events of a splash already loading.
        splashAd = new InMobiNative(activity, Long.parseLong(adId), new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(com.inmobi.ads.InMobiNative inMobiNative) {
                // Restarts the countdown from 5, so a second splash does not inherit the value a
                // previous one left behind.
                countdown = 5;
                handler.postDelayed(countdownTask, 500);
                // Clears earlier content, adds the ad view sized to the container width, then the
                // caller's view last so it draws above the ad.
                container.removeAllViews();
                container.addView(inMobiNative.getPrimaryViewOfWidth(activity, container, container, container.getWidth()));
                container.addView(view);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onShow();
                    }
                });

            }

            @Override
            public void onAdLoadFailed(com.inmobi.ads.InMobiNative inMobiNative, final InMobiAdRequestStatus inMobiAdRequestStatus) {
                // Logs the SDK status code and message before reporting failure, so the cause
                // stays in the log even if the caller only sees onerror.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.error("showSlpashError", ErrorCodes.builder("code:I=").append(inMobiAdRequestStatus.getStatusCode()).append("---message:I=").append(inMobiAdRequestStatus.getMessage()).toString());
                        errorListener.onerror();
                    }
                });
            }

            @Override
            public void onAdImpressed(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onAdClicked(com.inmobi.ads.InMobiNative inMobiNative) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                });
            }

            @Override
            public void onAdFullScreenDismissed(com.inmobi.ads.InMobiNative inMobiNative) {
                // As a skip does, stops the countdown so that it cannot close the splash again.
                handler.removeCallbacks(countdownTask);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        listener.onClose();
                    }
                });

            }

            @Override
            public void onAdFullScreenDisplayed(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onUserWillLeaveApplication(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onAdFullScreenWillDisplay(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {

            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {

            }

            @Override
            public void onAdStatusChanged(InMobiNative inMobiNative) {

            }

            @Override
            public void onAdReceived(InMobiNative ad) {

            }
        });
        splashAd.setDownloaderEnabled(true);
        splashAd.load();
    }

    /**
     * Unlike the splash, events go to the listener passed here, and each call replaces the
     * previously held banner ad.
     */
    public void showBanner(final Activity activity,String adId, ViewGroup container,final OSETListener listener,SDKErrorListener errorListener) {
        bannerAd = new InMobiNative(activity, Long.parseLong(adId), new NativeListener(this, container, activity, listener, errorListener));
        bannerAd.setDownloaderEnabled(true);
        bannerAd.load();
    }
}
