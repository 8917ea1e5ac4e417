package com.anythink.nativead.unitgroup.api;

import android.content.Context;

import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/** A network's native adapter: loads ads for serverExtra's unit id. */
public abstract class CustomNativeAdapter extends BaseAdAdapter {
    public abstract void loadNativeAd(Context context, Map<String, Object> serverExtra, CustomNativeListener listener);
}
