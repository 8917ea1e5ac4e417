/*
 * Runs one native load for the base AdLoader. loadAdapter starts a network's native adapter, whose
 * ads return through nativeListener into onAdapterLoaded. The load outcome reaches the app's
 * ATNativeNetworkListener through MainThreadRunner. The app then gets its ad from takeAd, which
 * wraps the first loaded CustomNativeAd in a NativeAd tied to this loader, so impressions and
 * clicks are recorded here.
 */
package com.anythink.nativead.impl;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeListener;

import java.util.List;
import java.util.Map;

public final class NativeAdController extends AdLoader {
    public ATNativeNetworkListener listener;

    public NativeAdController(Context context) {
        super(context);
    }

    @Override
    public void notifyLoaded() {
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoaded();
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
                    listener.onNativeAdLoadFail(adError);
                }
            }
        });
    }

    @Override
    public void loadAdapter(final BaseAdAdapter adapter, PlaceStrategy.UnitGroupInfo unitGroupInfo, final Map<String, Object> serverExtra) {
        // A unit whose adapter is not a native adapter fails at once with ADAPTER_NOT_FOUND, and
        // nothing is posted.
        if (!(adapter instanceof CustomNativeAdapter)) {
            onAdapterLoadFailed(adapter, ErrorCode.getErrorCode(ErrorCode.ADAPTER_NOT_FOUND, "", unitGroupInfo.adapter + " is no native adapter"));
            return;
        }
        // The adapter's load runs later in a posted runnable, with the activity held in
        // activityRef or else context. A Throwable from it is reported as ADAPTER_ERROR with its
        // message.
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((CustomNativeAdapter) adapter).loadNativeAd(activityRef.get() != null ? activityRef.get() : context, serverExtra, nativeListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    onAdapterLoadFailed(adapter, ErrorCode.getErrorCode(ErrorCode.ADAPTER_ERROR, "", e.getMessage()));
                }
            }
        });
    }

    /** The loaded ad for the app, once. */
    public NativeAd takeAd() {
        // Returns null before anything changes when the loader is not ready or holds no ads, so
        // shown is set only when an ad is handed out.
        if (!isAdReady() || loadedAds == null || loadedAds.isEmpty()) {
            return null;
        }
        shown = true;
        // Only the first loaded ad is wrapped. With three ads loaded, the app gets
        // loadedAds.get(0), and the other two are not returned here.
        return new NativeAd(this, loadedAdapter, (CustomNativeAd) loadedAds.get(0));
    }

    public CustomNativeListener nativeListener = new CustomNativeListener() {
        @Override
        public void onNativeAdLoaded(CustomNativeAdapter adapter, List<CustomNativeAd> ads) {
            // The ad list goes to onAdapterLoaded; the interstitial and rewarded controllers pass
            // null there instead.
            onAdapterLoaded(adapter, ads);
        }

        @Override
        public void onNativeAdFailed(CustomNativeAdapter adapter, AdError adError) {
            onAdapterLoadFailed(adapter, adError);
        }
    };
}
