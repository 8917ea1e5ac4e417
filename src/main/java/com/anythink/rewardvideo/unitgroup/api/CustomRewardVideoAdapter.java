package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.common.base.BaseAdAdapter;

import java.util.Map;

/** A network's rewarded-video adapter: loads its ad for serverExtra's unit id (with the user data), then shows it. */
public abstract class CustomRewardVideoAdapter extends BaseAdAdapter {
    public abstract void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtra,
            ATMediationSetting mediationSetting, CustomRewardVideoListener listener);

    public abstract void show(Activity activity);
}
