package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/** A network's splash adapter: loads its ad for serverExtra's unit id and shows it in the container. */
public abstract class CustomSplashAdapter extends BaseAdAdapter {
    public abstract void loadSplashAd(Activity activity, ViewGroup container, View skipView,
            Map<String, Object> serverExtra, CustomSplashListener listener);
}
