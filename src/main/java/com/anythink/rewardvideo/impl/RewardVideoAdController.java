/*
 * Runs one rewarded-video load for the base AdLoader and bridges the network adapter back to the
 * app's ATRewardVideoListener. Adapters are built by AdapterFactory and started through
 * RewardVideoLoader. Their load result returns via rewardListener into onAdapterLoaded or
 * onAdapterLoadFailed, and notifyLoaded and notifyLoadFailed post the outcome through
 * MainThreadRunner. After show, playback, click, close and reward events from loadedAdapter are
 * recorded where needed and forwarded to the app.
 */
package com.anythink.rewardvideo.impl;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.rewardvideo.loader.AdapterFactory;
import com.anythink.rewardvideo.loader.RewardVideoLoader;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public final class RewardVideoAdController extends AdLoader {
    /**
     * Set by RewardVideoAd before the load starts and set again when the load succeeds. Every
     * callback tolerates null.
     */
    public ATRewardVideoListener listener;

    public RewardVideoAdController(Context context) {
        super(context);
    }

    /**
     * Adapter classes are instantiated through AdapterFactory, and any exception it throws goes to
     * the caller.
     */
    @Override
    public BaseAdAdapter createAdapter(String adapterClass) throws Exception {
        return AdapterFactory.createAdapter(adapterClass);
    }

    @Override
    public void notifyLoaded() {
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public void notifyLoadFailed(final AdError adError) {
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(adError);
                }
            }
        });
    }

    @Override
    public void loadAdapter(BaseAdAdapter adapter, PlaceStrategy.UnitGroupInfo unitGroupInfo, Map<String, Object> serverExtra) {
        // The adapter receives an Activity only when activityRef holds one; a plain Context or an
        // empty reference gives null. The mediation setting passed here is null.
        Context activity = activityRef.get();
        RewardVideoLoader.loadRewardVideoAd(activity instanceof Activity ? (Activity) activity : null,
                (CustomRewardVideoAdapter) adapter, serverExtra, null, rewardListener);
    }

    public void show(Activity activity) {
        // Set before the adapter call, so it stays true even if show throws.
        shown = true;
        try {
            ((CustomRewardVideoAdapter) loadedAdapter).show(activity);
        } catch (Throwable e) {
            // A failure to show, including a null loadedAdapter, goes through rewardListener. The
            // app then sees onRewardedVideoAdPlayFailed with ADAPTER_ERROR and the exception's
            // message.
            rewardListener.onRewardedVideoAdPlayFailed((CustomRewardVideoAdapter) loadedAdapter,
                    ErrorCode.getErrorCode(ErrorCode.ADAPTER_ERROR, "", e.getMessage()));
        }
    }

    /**
     * Load results go to the base loader with a null ad list. The other events call the app
     * listener directly, without posting, on whichever thread the adapter uses.
     */
    public CustomRewardVideoListener rewardListener = new CustomRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded(CustomRewardVideoAdapter adapter) {
            onAdapterLoaded(adapter, null);
        }

        @Override
        public void onRewardedVideoAdFailed(CustomRewardVideoAdapter adapter, AdError adError) {
            onAdapterLoadFailed(adapter, adError);
        }

        @Override
        public void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter adapter) {
            // The show is recorded at play start, before the app is told.
            recordShow(adapter);
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter adapter) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayEnd(ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter adapter, AdError adError) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(adError, ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onRewardedVideoAdClosed(CustomRewardVideoAdapter adapter) {
            // The adapter is cleaned before the app's close callback, so the ATAdInfo is built
            // after cleaning.
            adapter.clean();
            if (listener != null) {
                listener.onRewardedVideoAdClosed(ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(CustomRewardVideoAdapter adapter) {
            recordClick(adapter);
            if (listener != null) {
                listener.onRewardedVideoAdPlayClicked(ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onReward(CustomRewardVideoAdapter adapter) {
            if (listener != null) {
                listener.onReward(ATAdInfo.fromAdapter(adapter));
            }
        }
    };
}
