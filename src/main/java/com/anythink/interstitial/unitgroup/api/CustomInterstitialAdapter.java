package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/** A network's interstitial adapter: loads its ad for serverExtra's unit id, then shows it. */
public abstract class CustomInterstitialAdapter extends BaseAdAdapter {
    public abstract void loadInterstitialAd(Context context, Map<String, Object> serverExtra, CustomInterstitialListener listener);

    public abstract void show(Activity activity);
}
