/*
 * Relays one feed ad's click, show and render callbacks to the app's OSETInformationListener. Each
 * goes through a Runnable posted to the activity's UI thread and carries the ad's view. A render
 * failure is logged before the app hears of it and is not passed to any SDKErrorListener.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETInformationListener;

public class InformationListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final Activity activity;
    public final OSETInformationListener listener;

    public InformationListener(CsjAdManager adManager, Activity activity, OSETInformationListener informationListener) {
        this.activity = activity;
        listener = informationListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        activity.runOnUiThread(new InformationClickRunnable(this,view));
    }

    @Override
    public void onAdShow(View view, int type) {
        activity.runOnUiThread(new InformationShowRunnable(this,view));
    }

    @Override
    public void onRenderFail(final View view, final String message, final int code) {
            activity.runOnUiThread(new InformationRenderFailRunnable(this,code,message,view));
    }

    @Override
    public void onRenderSuccess(final View view, float width, float height) {
            activity.runOnUiThread(new InformationRenderSuccessRunnable(this,view));
    }
}
