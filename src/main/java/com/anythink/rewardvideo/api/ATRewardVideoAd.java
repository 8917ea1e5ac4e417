/*
 * Wraps the per-placement RewardVideoAd manager for the app. It keeps the user data and the
 * listener locally and hands them on at each load and show.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.common.base.Const;
import com.anythink.rewardvideo.impl.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/** A rewarded video: load, then show once it has loaded. The user data goes to the network with the load. */
public class ATRewardVideoAd {
    private final RewardVideoAd rewardVideoAd;
    /**
     * setUserData overwrites the same two keys, so only the latest values go with the next load.
     */
    private final Map<String, Object> userData = new HashMap<>();
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Activity activity, String placementId) {
        rewardVideoAd = RewardVideoAd.getInstance(activity, placementId);
    }

    public void setUserData(String userId, String customData) {
        userData.put(Const.USER_ID, userId);
        userData.put(Const.USER_CUSTOM_DATA, customData);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // The listener is passed as it stands now, so one set after load misses this load's
        // result. show passes whichever listener is current.
        rewardVideoAd.loadRewardVideoAd(userData, listener);
    }

    public void show(Activity activity) {
        rewardVideoAd.show(activity, listener);
    }
}
