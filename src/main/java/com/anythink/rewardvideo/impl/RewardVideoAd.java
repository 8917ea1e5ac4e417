/*
 * Keeps one rewarded-video manager per placement id, starts loads and shows the loaded ad. Each
 * load gets a fresh RewardVideoAdController, stored in adLoader with the caller's listener and
 * user data. show uses whatever controller adLoader holds at that moment.
 */
package com.anythink.rewardvideo.impl;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.AdManager;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.List;
import java.util.Map;

public final class RewardVideoAd extends AdManager {
    public RewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public static RewardVideoAd getInstance(Activity context, String placementId) {
        AdManager result = AdManager.getAdManager(placementId);
        // A missing entry, or a manager of another ad type under the same placement id, is
        // replaced. Each lookup passes its own activity to setActivity.
        if (!(result instanceof RewardVideoAd)) {
            result = new RewardVideoAd(context, placementId);
            AdManager.putAdManager(placementId, result);
        }
        result.setActivity(context);
        return (RewardVideoAd) result;
    }

    public void loadRewardVideoAd(final Map<String, Object> userData, final ATRewardVideoListener listener) {
        loadAd(adView, "", placementId, true, new LoadCallback() {
            @Override
            public void onStartLoad(String requestId, PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units) {
                RewardVideoAdController controller = new RewardVideoAdController(activityRef.get());
                controller.listener = listener;
                // The user data is copied into the controller's localExtra, so later setUserData
                // calls do not change a load already started.
                controller.localExtra.putAll(userData);
                adLoader = controller;
                controller.startLoad(placementId, requestId, strategy, units);
            }

            @Override
            public void onLoaded() {
                ((RewardVideoAdController) adLoader).listener = listener;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(AdError adError) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(adError);
                }
            }
        });
    }

    public void show(Activity activity, ATRewardVideoListener listener) {
        AdLoader loader = adLoader;
        // Reads adLoader once, so the check and the show use the same controller. Without a ready
        // controller the app gets AD_NOT_READY through onRewardedVideoAdPlayFailed, and nothing
        // happens if listener is null.
        if (loader instanceof RewardVideoAdController && loader.isAdReady()) {
            ((RewardVideoAdController) loader).show(activity);
        } else if (listener != null) {
            listener.onRewardedVideoAdPlayFailed(ErrorCode.getErrorCode(ErrorCode.AD_NOT_READY, "", "no loaded ad to show"), ATAdInfo.fromAdapter(null));
        }
    }
}
