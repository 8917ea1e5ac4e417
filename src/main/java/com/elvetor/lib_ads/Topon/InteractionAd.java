/*
 * Wraps a TopOn interstitial that is either preloaded or loaded and shown at once. Each
 * `loadExpressDrawNativeAd` call replaces `mInterstitialAd` with a new ATInterstitial and attaches
 * a listener. That listener shows the ad on load only in show mode, and forwards failures, clicks,
 * shows and closes to `mCallBack`. After each close it starts a new preload, so the next `showAd`
 * finds an instance and calls show on it directly.
 */
package com.elvetor.lib_ads.Topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IInteractionCallBack;

public final class InteractionAd {

    public int getFeedAdCount() {
        return 1;
    }

    public ATInterstitial mInterstitialAd;
    public IInteractionCallBack mCallBack;

    /**
     * `showByEnd` true shows the ad as soon as it loads; false leaves it loaded for a later
     * showAd.
     */
    private void loadExpressDrawNativeAd(final Activity activity, final String keyStr, int w, int h, final boolean showByEnd) {
        mInterstitialAd = new ATInterstitial(activity, keyStr);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (showByEnd) {
                    mInterstitialAd.show(activity, keyStr);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (mCallBack != null) {
                    mCallBack.OnShowFailed(AdType.Topon.value());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (mCallBack != null) {
                    mCallBack.OnClick(AdType.Topon.value());
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (mCallBack != null) {
                    mCallBack.OnShow(AdType.Topon.value());
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Starts the next preload before notifying the close; the new instance replaces
                // the one just closed.
                loadExpressDrawNativeAd(activity, keyStr, w, h, false);
                if (mCallBack != null) {
                    mCallBack.OnClose(AdType.Topon.value());
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        mInterstitialAd.load();
    }

    public void loadAd(Activity activity, String mCodeId, int w, int h) {
        loadExpressDrawNativeAd(activity, mCodeId, w, h, false);
    }

    /**
     * The callback is a shared field, so events from an earlier interstitial now go to this
     * caller. With no instance yet, it loads and shows in one step; otherwise show runs on the
     * existing instance.
     */
    public void showAd(String keyStr, Activity activity, int w, int h, IInteractionCallBack callBack) {
        mCallBack = null;
        mCallBack = callBack;
        if (mInterstitialAd == null) {
            loadExpressDrawNativeAd(activity, keyStr, w, h, true);
        } else {
            mInterstitialAd.show(activity, keyStr);
        }


    }
}
