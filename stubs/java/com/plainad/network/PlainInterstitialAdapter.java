// Stand-in for an outside ad network's interstitial adapter (named by the mediation server's
// strategy): loads one plain ad (AD and the unit id); show puts it over the activity and reports it
// shown; a click on the ad reports a click, Close reports closed. An empty unit id fails the load.
package com.plainad.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.Map;

public class PlainInterstitialAdapter extends CustomInterstitialAdapter {
    private String unitId;
    private CustomInterstitialListener listener;
    private View view;

    @Override
    public void loadInterstitialAd(Context context, Map<String, Object> serverExtra, CustomInterstitialListener listener) {
        this.listener = listener;
        unitId = PlainAdView.unitId(serverExtra);
        if (unitId == null) {
            listener.onInterstitialAdLoadFail(this, PlainAdView.noUnitId());
        } else {
            listener.onInterstitialAdLoaded(this);
        }
    }

    @Override
    public void show(Activity activity) {
        view = new PlainAdView(activity, unitId, () -> listener.onInterstitialAdClicked(this),
                () -> listener.onInterstitialAdClose(this));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onInterstitialAdShow(this);
    }

    @Override
    public void clean() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
