/*
 * Turns a dislike choice on a com.bytedance native express ad into
 * OSETInformationListener.onClose, posted to the UI thread and carrying the view from
 * expressAd.getExpressAdView(); cancelling does nothing.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETInformationListener;

public class DislikeInformationCallback implements TTAdDislike.DislikeInteractionCallback {
    public final Activity activity;
    public final OSETInformationListener informationListener;
    public final TTNativeExpressAd expressAd;

    public DislikeInformationCallback(CsjAdManager adManager, Activity activity, OSETInformationListener listener, TTNativeExpressAd ad) {
        this.activity = activity;
        this.informationListener = listener;
        this.expressAd=ad;
    }

    @Override
    public void onSelected(int position, String s) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is read when the Runnable runs, and no container is cleared here, so
                // removing the view is left to whoever handles onClose.
                informationListener.onClose(expressAd.getExpressAdView());
            }
        });
    }

    @Override
    public void onCancel() {

    }
}
