/*
 * Loads GDT interstitials for one position id and either shows each one on arrival or parks it as
 * the ready ad. showAd uses up the ready ad or loads one to show, and each close starts the next
 * preload. mCallBack is shared by every load of this object, so events go to the callback of the
 * latest showAd.
 */
package com.elvetor.lib_ads.GDT;

import android.app.Activity;

import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IInteractionCallBack;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * One GDT interstitial per position id. A received ad is shown at once; without one, showAd loads
 * and shows on arrival. Each closed ad is replaced by a new preload.
 */
public final class InteractionAd {
    public UnifiedInterstitialAD mReadyAd;
    public IInteractionCallBack mCallBack;

    public void loadAd(final Activity activity, final String codeId, final boolean showByEnd) {
        // A one-slot array lets the listener, which is created before the ad exists, reach the ad
        // it belongs to.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(activity, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (showByEnd) {
                    ad[0].show();
                } else {
                    mReadyAd = ad[0];
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                // During a preload before any showAd, mCallBack is still null and the failure is
                // not reported.
                if (mCallBack != null) mCallBack.OnShowFailed(AdType.GDT.value());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                if (mCallBack != null) mCallBack.OnShow(AdType.GDT.value());
            }

            @Override
            public void onADClicked() {
                if (mCallBack != null) mCallBack.OnClick(AdType.GDT.value());
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // The next preload starts before OnClose reaches the caller.
                loadAd(activity, codeId, false);
                if (mCallBack != null) mCallBack.OnClose(AdType.GDT.value());
            }
        });
        ad[0].loadAD();
    }

    public void showAd(String codeId, Activity activity, IInteractionCallBack callBack) {
        mCallBack = callBack;
        if (mReadyAd == null) {
            loadAd(activity, codeId, true);
        } else {
            UnifiedInterstitialAD ad = mReadyAd;
            // Clearing the field before show keeps a second showAd from showing the same ad again;
            // that call loads a new one instead.
            mReadyAd = null;
            ad.show();
        }
    }
}
