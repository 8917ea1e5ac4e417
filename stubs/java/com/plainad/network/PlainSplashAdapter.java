// Stand-in for an outside ad network's splash adapter (named by the mediation server's strategy):
// fills the container with one plain ad (AD and the unit id), reports it loaded, then shown once
// laid out, and dismisses it after 5 s; a click on it reports a click; an empty unit id fails the load.
package com.plainad.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.Map;

public class PlainSplashAdapter extends CustomSplashAdapter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> serverExtra, CustomSplashListener listener) {
        String unitId = PlainAdView.unitId(serverExtra);
        if (unitId == null) {
            listener.onSplashAdFailed(this, PlainAdView.noUnitId());
            return;
        }
        view = new PlainAdView(activity, unitId, () -> listener.onSplashAdClicked(this), null);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdLoaded(this);
        handler.post(() -> listener.onSplashAdShow(this));
        handler.postDelayed(() -> listener.onSplashAdDismiss(this), 5000);
    }

    @Override
    public void clean() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
