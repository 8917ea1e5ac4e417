// Stand-in for an outside ad network's rewarded-video adapter (named by the mediation server's
// strategy): loads one plain ad (AD and the unit id); show puts it over the activity, reports play
// start, and 5 s later play end and the reward (logged with the user data, as a network hands it
// to its reward callback); Close reports closed; a click on the ad reports a click. An empty unit
// id fails the load.
package com.plainad.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.common.base.Const;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public class PlainRewardVideoAdapter extends CustomRewardVideoAdapter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> serverExtra;
    private CustomRewardVideoListener listener;
    private View view;

    @Override
    public void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtra, ATMediationSetting mediationSetting, CustomRewardVideoListener listener) {
        this.serverExtra = serverExtra;
        this.listener = listener;
        if (PlainAdView.unitId(serverExtra) == null) {
            listener.onRewardedVideoAdFailed(this, PlainAdView.noUnitId());
        } else {
            listener.onRewardedVideoAdLoaded(this);
        }
    }

    @Override
    public void show(Activity activity) {
        String unitId = PlainAdView.unitId(serverExtra);
        view = new PlainAdView(activity, unitId, () -> listener.onRewardedVideoAdPlayClicked(this),
                () -> listener.onRewardedVideoAdClosed(this));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onRewardedVideoAdPlayStart(this);
        handler.postDelayed(() -> {
            listener.onRewardedVideoAdPlayEnd(this);
            Log.i("PlainAds", "reward for unit " + unitId + " to user " + serverExtra.get(Const.USER_ID)
                    + " with data " + serverExtra.get(Const.USER_CUSTOM_DATA));
            listener.onReward(this);
        }, 5000);
    }

    @Override
    public void clean() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
