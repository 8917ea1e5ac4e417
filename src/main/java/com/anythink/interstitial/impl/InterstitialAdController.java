/*
 * Runs one interstitial load for the base AdLoader and bridges a network adapter back to the app's
 * ATInterstitialListener. The base loader calls loadAdapter for a unit. The adapter's load result
 * comes back through interstitialListener into onAdapterLoaded or onAdapterLoadFailed. The
 * notifyLoaded and notifyLoadFailed overrides then post the outcome to the app through
 * MainThreadRunner. Once loaded, show drives the adapter held in loadedAdapter, and its show,
 * click and close events are recorded and forwarded.
 */
package com.anythink.interstitial.impl;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.Map;

public final class InterstitialAdController extends AdLoader {
    /**
     * Every app callback checks this for null, so a null listener drops the events without error.
     */
    public ATInterstitialListener listener;

    public InterstitialAdController(Context context) {
        super(context);
    }

    @Override
    public void notifyLoaded() {
        // The listener field is read inside the posted runnable, so the value it holds when the
        // runnable runs is used, not the value it held when the hook fired.
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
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
                    listener.onInterstitialAdLoadFail(adError);
                }
            }
        });
    }

    @Override
    public void loadAdapter(final BaseAdAdapter adapter, PlaceStrategy.UnitGroupInfo unitGroupInfo, final Map<String, Object> serverExtra) {
        // A unit whose adapter is of another ad type fails at once with ADAPTER_NOT_FOUND. The
        // message names unitGroupInfo.adapter, and no load is posted.
        if (!(adapter instanceof CustomInterstitialAdapter)) {
            onAdapterLoadFailed(adapter, ErrorCode.getErrorCode(ErrorCode.ADAPTER_NOT_FOUND, "", unitGroupInfo.adapter + " is no interstitial adapter"));
            return;
        }
        // The adapter's load runs in a posted runnable, so loadAdapter returns before it starts.
        // It uses the activity in activityRef, or context when that holds none. Anything the
        // adapter throws while starting becomes ADAPTER_ERROR with the exception's message.
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((CustomInterstitialAdapter) adapter).loadInterstitialAd(activityRef.get() != null ? activityRef.get() : context, serverExtra, interstitialListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    onAdapterLoadFailed(adapter, ErrorCode.getErrorCode(ErrorCode.ADAPTER_ERROR, "", e.getMessage()));
                }
            }
        });
    }

    public void show(Activity activity) {
        shown = true;
        // A null or non-interstitial loadedAdapter throws inside this try. The app then gets
        // onInterstitialAdVideoError with ADAPTER_ERROR, and shown stays true.
        try {
            ((CustomInterstitialAdapter) loadedAdapter).show(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInterstitialAdVideoError(ErrorCode.getErrorCode(ErrorCode.ADAPTER_ERROR, "", e.getMessage()));
            }
        }
    }

    /**
     * Load results go to the base loader with a null ad list. Show, click and close events reach
     * the app listener directly, on the thread the adapter calls from, without being posted.
     */
    public CustomInterstitialListener interstitialListener = new CustomInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded(CustomInterstitialAdapter adapter) {
            onAdapterLoaded(adapter, null);
        }

        @Override
        public void onInterstitialAdLoadFail(CustomInterstitialAdapter adapter, AdError adError) {
            onAdapterLoadFailed(adapter, adError);
        }

        @Override
        public void onInterstitialAdShow(CustomInterstitialAdapter adapter) {
            recordShow(adapter);
            if (listener != null) {
                listener.onInterstitialAdShow(ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onInterstitialAdClicked(CustomInterstitialAdapter adapter) {
            recordClick(adapter);
            if (listener != null) {
                listener.onInterstitialAdClicked(ATAdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onInterstitialAdClose(CustomInterstitialAdapter adapter) {
            // The adapter is cleaned before the app's close callback, so its ATAdInfo is built
            // after cleaning.
            adapter.clean();
            if (listener != null) {
                listener.onInterstitialAdClose(ATAdInfo.fromAdapter(adapter));
            }
        }
    };
}
