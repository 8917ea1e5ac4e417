/*
 * Drives a com.bytedance native express ad shown as an interstitial. Every callback first hops to
 * the UI thread with runOnUiThread. A successful render is what triggers display over the
 * activity; a render failure is logged and sent to SDKErrorListener instead, so nothing is shown
 * without onRenderSuccess. Dismiss, show and click are relayed to OSETListener as onClose, onShow
 * and onClick.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;

public class InteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final Activity activity;
    public final OSETListener listener;
    public final SDKErrorListener errorListener;
    public final TTNativeExpressAd expressAd;

    public InteractionListener(CsjAdManager adManager, Activity activity, OSETListener listener, SDKErrorListener errorListener, TTNativeExpressAd ad) {
        this.activity = activity;
        this.listener = listener;
        this.errorListener=errorListener;
        this.expressAd=ad;
    }

    @Override
    public void onAdDismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }

    @Override
    public void onAdShow(View view, int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
            }
        });
    }

    @Override
    public void onAdClicked(View view, int i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        });
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Display starts here, only after rendering has succeeded, and is handed to the
                // SDK with the activity as host rather than by adding the rendered view to a
                // layout.
                expressAd.showInteractionExpressAd(activity);
            }
        });
    }

    @Override
    public void onRenderFail(View view, final String msg, final int code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // code and msg are final so the Runnable can read them later; they are logged
                // before onerror so the failure reason is recorded whatever onerror does.
                LogUtil.error("showBannerError",ErrorCodes.builder("code:B").append(code).append("---message--").append(msg).toString());
                errorListener.onerror();
            }
        });
    }
}
