/*
 * Loads, renders and attaches GDT express feed ads for one position id, with the same show, cache
 * and reload cycle as the CSJ FeedAd. showAd attaches the cached view and reloads in the
 * background once the interval has passed, or loads with show-on-end when nothing is cached. Each
 * load creates a new NativeExpressAD that requests one ad, and every successful render replaces
 * mCurAdView and stamps mLastTime. mCallBack and isClosed are shared by all loads, so events from
 * any rendered view go to the latest showAd's callback.
 */
package com.elvetor.lib_ads.GDT;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IFeedCallBack;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.List;

/**
 * One GDT express feed ad per position id. The last rendered view is kept in mCurAdView, so that
 * showAd attaches it at once and reloads in the background.
 */
public class FeedAd {
    /**
     * Set by closeAd and cleared by showAd; a render that finishes after a close is cached but not
     * attached.
     */
    public boolean isClosed;
    public NativeExpressADView mCurAdView;
    public IFeedCallBack mCallBack;
    /**
     * 重新加载的最小间隔，毫秒
     */
    public final long __intervalTime = 1000;
    /**
     * Wall-clock milliseconds of the last successful render; 0 lets the first reload check pass.
     */
    public long mLastTime = 0;

    /**
     * Width in dp, handed to ADSize in px as GdtAdManager does; the height follows the ad (ADSize's
     * -2).
     */
    private void loadExpressDrawNativeAd(Context context, final FrameLayout mExpressContainer, String codeId, int widthDP, final boolean mShowOnEnd) {
        // Example: 300 dp at density 3.0 gives an ADSize width of 900.
        new NativeExpressAD(context, new ADSize((int) (widthDP * context.getResources().getDisplayMetrics().density), -2), codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                // A failed preload or background reload leaves the cached view.
                if (mCallBack != null && mShowOnEnd) mCallBack.OnShowFailed(AdType.GDT.value());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // Only the first view is rendered; onRenderSuccess then caches it and may attach
                // it.
                if (views != null && views.size() > 0) views.get(0).render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // Reported for preloads as well as for show-on-end loads.
                if (mCallBack != null) mCallBack.OnShowFailed(AdType.GDT.value());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                mCurAdView = view;
                mLastTime = new Date().getTime();
                // Attaches only for a show-on-end load that has not been closed in the meantime.
                if (mShowOnEnd && !isClosed && mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                // OnShow follows the SDK's exposure event, not the render or the attach.
                if (mCallBack != null) mCallBack.OnShow(AdType.GDT.value());
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                if (mCallBack != null) mCallBack.OnClick(AdType.GDT.value());
            }

            // A close from the ad's own UI is not passed on; only closeAd reports OnClose.
            @Override
            public void onADClosed(NativeExpressADView view) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {
            }
        }).loadAD(1);
    }

    /**
     * Neither detaches the view nor drops the cache, so the next showAd reuses mCurAdView.
     */
    public void closeAd(String msg) {
        if (mCallBack != null) {
            mCallBack.OnClose(AdType.GDT.value(), msg);
        }
        isClosed = true;
    }

    public void showAd(String codeId, Context context, FrameLayout mFlContent, int widthDP, int heightDP, IFeedCallBack iCallBack) {
        mCallBack = iCallBack;
        isClosed = false;

        if (mCurAdView != null) {
            // A View can have only one parent, so the cached view is taken out of an earlier
            // container before it is added here.
            ViewGroup vp = (ViewGroup) (mCurAdView.getParent());
            if (vp != null) {
                vp.removeView(mCurAdView);
            }
            mFlContent.removeAllViews();
            mFlContent.addView(mCurAdView);
            // Example: a render at 5 000 ms and a show at 5 600 ms skip the reload; a show at 6
            // 200 ms reloads, and the new view replaces the cache for the following show.
            if (new Date().getTime() - mLastTime >= __intervalTime) {
                loadExpressDrawNativeAd(context, mFlContent, codeId, widthDP, false);
            }
        } else {
            loadExpressDrawNativeAd(context, mFlContent, codeId, widthDP, true);
        }
    }

    public void loadAd(Context context, String codeId, int widthDP, int heightDP) {
        // A null container with false means the render only fills the cache.
        loadExpressDrawNativeAd(context, null, codeId, widthDP, false);
    }
}
