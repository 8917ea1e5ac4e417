/*
 * Keeps at most one rendered CSJ express interstitial ready per code id. loadAd renders the ad and
 * either stores it in mReadyAd or, when showByEnd is true, shows it right after the render. showAd
 * takes the ready ad if there is one, clears the slot before showing it and starts the next
 * preload, so each show uses up one ad. mCallBack is set by showAd and read by the listeners of
 * every load, preloads included.
 */
package com.elvetor.lib_ads.ChuanShanJia;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IInteractionCallBack;

import java.util.List;

/**
 * One CSJ express interstitial per code id. A preloaded ad is shown at once; without one, showAd
 * loads and shows on arrival. Each shown ad is replaced by a new preload.
 */
public final class InteractionAd {
    /**
     * Rendered and not yet shown; showAd clears it before showing, so the same ad is not shown
     * twice.
     */
    public TTNativeExpressAd mReadyAd;
    public IInteractionCallBack mCallBack;

    /**
     * w and h are the accepted express size; showByEnd true shows the ad as soon as it renders.
     */
    public void loadAd(final Activity activity, final String codeId, final int w, final int h, final boolean showByEnd) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .build();
        // Each load creates a new TTAdNative from the given activity.
        CSJAdManagerHolder.createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Fires for preloads too, with the callback set by the latest showAd, or with none
                // before the first show.
                if (mCallBack != null) {
                    mCallBack.OnShowFailed(AdType.ChuanShanJia.value());
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) return;
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (mCallBack != null) {
                            mCallBack.OnClose(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (mCallBack != null) {
                            mCallBack.OnClick(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (mCallBack != null) {
                            mCallBack.OnShow(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (mCallBack != null) {
                            mCallBack.OnShowFailed(AdType.ChuanShanJia.value());
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // After an ad is shown on arrival, a preload starts, so the next showAd
                        // finds a ready ad.
                        if (showByEnd) {
                            ad.showInteractionExpressAd(activity);
                            loadAd(activity, codeId, w, h, false);
                        } else {
                            // A newer preload replaces an older ready ad.
                            mReadyAd = ad;
                        }
                    }
                });
                ad.render();
            }
        });
    }

    public void showAd(String codeId, Activity activity, int w, int h, IInteractionCallBack callBack) {
        mCallBack = callBack;
        // The first show of a code id lands here unless loadInteractionAd preloaded one; the ad
        // then appears only after it loads and renders.
        if (mReadyAd == null) {
            loadAd(activity, codeId, w, h, true);
        } else {
            TTNativeExpressAd ad = mReadyAd;
            mReadyAd = null;
            ad.showInteractionExpressAd(activity);
            // The refill preload starts right after the show.
            loadAd(activity, codeId, w, h, false);
        }
    }
}
