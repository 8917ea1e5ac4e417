/*
 * Receives draw-feed load results from the ad SDK. A failure is posted to the UI thread as a
 * DrawFeedErrorRunnable. A success gives each ad a video listener and an interaction listener,
 * starts its render, and sends all the views to the app listener in one UI-thread call.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETDrawInformationListener;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedLoadListener implements TTAdNative.NativeExpressAdListener {
    public final Activity activity;
    public final SDKErrorListener errorListener;
    public final OSETDrawInformationListener listener;

    public DrawFeedLoadListener(CsjAdManager adManager, Activity activity, SDKErrorListener errorListener, OSETDrawInformationListener listener) {
        this.activity = activity;
        this.errorListener = errorListener;
        this.listener = listener;
    }

    @Override
    public void onError(final int code, final String message) {
        activity.runOnUiThread(new DrawFeedErrorRunnable(this,code,message));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is logged and nothing more; no listener is called.
        if (ads == null || ads.isEmpty()) {
            LogUtil.error("showDrawFeed_onDrawFeedAdLoad", "code:B数量为0");
            return;
        }
        List<View> views = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            // There is one DrawFeedVideoListener per ad, and all of them report to the same app
            // listener and errorListener.
            ad.setVideoAdListener(new DrawFeedVideoListener(this));
            //设置广告可被打断
            ad.setCanInterruptVideoPlay(true);
            //设置广告互动监听回调
            ad.setExpressInteractionListener(new DrawFeedInteractionListener(this,ad));
            views.add(ad.getExpressAdView());
            //调用render开始渲染广告
            ad.render();
        }
        // The views reach loadSuccess in the same order as the ads.
        activity.runOnUiThread(new DrawFeedLoadSuccessRunnable(this,views));
    }
}
