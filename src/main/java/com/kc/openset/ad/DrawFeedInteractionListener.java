/*
 * Forwards one draw-feed ad's show, click, dismiss and render callbacks to the app's
 * OSETDrawInformationListener. Each one is posted to the UI thread through the activity of the
 * owning DrawFeedLoadListener. The ad is kept so that a dismiss can report that ad's express view,
 * because onAdDismiss receives no view. A render failure goes to the app listener, not to
 * errorListener.
 */
package com.kc.openset.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawFeedInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final DrawFeedLoadListener owner;
    public final TTNativeExpressAd ad;

    public DrawFeedInteractionListener(DrawFeedLoadListener drawFeedLoadListener, TTNativeExpressAd ad) {
        owner = drawFeedLoadListener;
        this.ad = ad;
    }

    @Override
    public void onAdShow(View view, int type) {
        owner.activity.runOnUiThread(new DrawFeedShowRunnable(this,view));
    }

    @Override
    public void onAdClicked(View view, int type) {
        owner.activity.runOnUiThread(new DrawFeedClickRunnable(this,view));
    }

    @Override
    public void onAdDismiss() {
        owner.activity.runOnUiThread(new DrawFeedDismissRunnable(this));
    }

    @Override
    public void onRenderSuccess(final View view, float width, float height) {

            owner.activity.runOnUiThread(new DrawFeedRenderSuccessRunnable(this,view));

    }

    @Override
    public void onRenderFail(final View view, final String message, final int code) {
        owner.activity.runOnUiThread(new DrawFeedRenderFailRunnable(this,view,message,code));
    }
}
