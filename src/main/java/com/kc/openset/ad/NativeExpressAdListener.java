/*
 * Handles callbacks for native express ads requested by GdtAdManager.loadNativeExpressAd. A loaded
 * batch is checked for content, and video-pattern ads get a media listener through the manager.
 * Every view is then rendered and the whole list is passed to the caller in one loadSuccess call.
 * After that, the outcome of each render and each view's exposure, click and close are reported
 * one view at a time to the caller's information listener. Failures go to the error listener, and
 * every forward is posted to the activity's UI thread.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.log.LogUtil;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener{
    public final GdtAdManager adManager;
    public final Activity activity;
    public final SDKErrorListener errorListener;
    public final OSETInformationListener infoListener;

    public NativeExpressAdListener(GdtAdManager adManager, Activity activity, SDKErrorListener errorListener, OSETInformationListener infoListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.errorListener = errorListener;
        this.infoListener = infoListener;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null list and an empty list are both treated as a failed load. The return stops the
        // method so loadSuccess never runs with an empty list.
        if (list == null || list.size() == 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.error("showInformationError","code:A数量为0");
                    errorListener.onerror();
                }
            });
            return;
        }

        // Final so that the Runnable below can capture it; each ad view is added as a plain View.
        final List<View> mAdViewList = new ArrayList<>();
        for (int i=0;i<list.size();i++) {
            NativeExpressADView ad = list.get(i);
            // pattern type 2 is a video ad
            if (ad.getBoundData().getAdPatternType() == 2) {
                adManager.bindVideoListener(activity,ad,infoListener);
            }
            // render() is called for each view. Its result comes back through onRenderSuccess or
            // onRenderFail for that view.
            ad.render();
            // Each view is added whatever its render result, in the order the SDK returned them. A
            // view in loadSuccess can therefore still fail to render later.
            mAdViewList.add(ad);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after render() has been called on each view; it does not wait for the
                // render callbacks.
                infoListener.loadSuccess(mAdViewList);
            }
        });

    }

    @Override
    public void onRenderFail(final NativeExpressADView nativeExpressADView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failed view itself is passed on, so the caller can tell which entry from
                // loadSuccess to drop.
                infoListener.onRenderFail(nativeExpressADView);
            }
        });

    }

    @Override
    public void onRenderSuccess(final NativeExpressADView nativeExpressADView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller's method is named onRenderSuess; it is called with that spelling.
                infoListener.onRenderSuess(nativeExpressADView);
            }
        });

    }

    @Override
    public void onADExposure(final NativeExpressADView nativeExpressADView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoListener.onShow(nativeExpressADView);
            }
        });


    }

    @Override
    public void onADClicked(final NativeExpressADView nativeExpressADView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoListener.onClick(nativeExpressADView);
            }
        });

    }

    @Override
    public void onADClosed(final NativeExpressADView nativeExpressADView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoListener.onClose(nativeExpressADView);
            }
        });

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }


    @Override
    public void onNoAD(AdError adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed request uses the tag "InformationError", the same tag
                // VideoErrorNotifier uses for video playback errors.
                LogUtil.error("InformationError",ErrorCodes.builder("code:A").append(adError.getErrorCode()).append("---message:").append(adError.getErrorMsg()).toString());
                errorListener.onerror();
            }
        });
    }

    /**
     * Overlay open and close events are not forwarded.
     */
    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
