/*
 * Receives the ad SDK's interaction and render callbacks for one banner and re-posts each one to
 * the UI thread as a small Runnable that reads this object's public fields. Clicks and shows go to
 * the OSETListener, and a render failure goes to the SDKErrorListener. A render success places the
 * rendered view in the container. The fields are final and set once, so every Runnable sees the
 * same targets for the life of the ad.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;

public class BannerListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final Activity activity;
    public final OSETListener listener;
    public final SDKErrorListener errorListener;
    public final ViewGroup container;

    public BannerListener(CsjAdManager adManager, Activity activity, OSETListener interactionListener, SDKErrorListener errorListener, ViewGroup container) {
        this.activity = activity;
        listener = interactionListener;
        this.errorListener = errorListener;
        this.container = container;
    }

    @Override
    public void onAdClicked(View view, int type) {
        activity.runOnUiThread(new BannerClickRunnable(this));
    }

    @Override
    public void onAdShow(View view, int type) {
        activity.runOnUiThread(new BannerShowRunnable(this));
    }

    @Override
    public void onRenderFail(final View view, final String message, final int code) {

            activity.runOnUiThread(new BannerErrorRunnable(this,code,message));
    }

    @Override
    public void onRenderSuccess(final View view, float width, float height) {

            activity.runOnUiThread(new BannerRenderSuccessRunnable(this,view));
    }
}
