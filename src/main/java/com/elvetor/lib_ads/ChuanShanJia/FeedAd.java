/*
 * Loads, renders and attaches CSJ express feed ads for one code id. showAd sets the callback and,
 * if a view is cached, attaches it and reloads when it is older than the interval; otherwise it
 * loads with show-on-end, so the first render goes into the container. loadAd preloads with no
 * container. Every successful render, preload or not, replaces mCurAdView and stamps mLastTime,
 * which the next showAd compares against. mCallBack and isClosed are shared by all loads in
 * flight, so the latest showAd's callback gets the events of any ad this object renders.
 */
package com.elvetor.lib_ads.ChuanShanJia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IFeedCallBack;

import java.util.Date;
import java.util.List;

/**
 * One CSJ express feed ad per code id. The last rendered view is kept in mCurAdView, so that showAd
 * attaches it at once and reloads in the background.
 */
public class FeedAd {
    /**
     * Created lazily from the context of the first load and reused by later loads.
     */
    public TTAdNative mTTAdNative;
    /**
     * Set by closeAd and cleared by showAd; a render that finishes after a close still caches the
     * view but does not attach it.
     */
    public boolean isClosed;
    public View mCurAdView;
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
     * mShowOnEnd decides whether the rendered view goes straight into mExpressContainer; when it
     * is false, the load only refreshes the cache.
     */
    private void loadExpressDrawNativeAd(final Context context, final FrameLayout mExpressContainer, String codeId, int expressViewWidth, int expressViewHeight,
                                         final boolean mShowOnEnd) {
        if (mTTAdNative == null) {
            mTTAdNative = CSJAdManagerHolder.createAdNative(context);
        }
        // Requests a single ad at the caller's width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed preload or background reload leaves the cached view.
                if (mCallBack != null && mShowOnEnd)
                    mCallBack.OnShowFailed(AdType.ChuanShanJia.value());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result reports nothing, not even OnShowFailed, so a show-on-end request
                // that gets no ad leaves the container as it was.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Each ad gets its own AdListener that carries this request's container and show
                // flag, while the callback events read the shared mCallBack at the time they fire.
                ad.setExpressInteractionListener(new AdListener(mExpressContainer, mShowOnEnd));
                ad.render();
            }
        });
    }

    /**
     * msg reaches OnClose as given. Closing neither removes the view from its container nor drops
     * mCurAdView, so the next showAd reuses that view.
     */
    public void closeAd(String msg) {
        if (this.mCallBack != null) {
            this.mCallBack.OnClose(AdType.ChuanShanJia.value(), msg);
        }
        this.isClosed = true;
    }

    public class AdListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        public FrameLayout mExpressContainer;
        public boolean mShowByEnd;

        public AdListener(FrameLayout mExpressContainer, boolean mShowByEnd) {
            this.mExpressContainer = mExpressContainer;
            this.mShowByEnd = mShowByEnd;
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Cached even when it is not shown, so the next showAd can attach it at once.
            mCurAdView = view;
            mLastTime = new Date().getTime();
            // Attaches only for a show-on-end load that has not been closed in the meantime;
            // removeAllViews keeps a single ad in the container.
            if (mShowByEnd && !isClosed && mExpressContainer != null) {
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (mCallBack != null)
                mCallBack.OnClick(AdType.ChuanShanJia.value());
        }

        @Override
        public void onAdShow(View view, int type) {
            if (mCallBack != null)
                mCallBack.OnShow(AdType.ChuanShanJia.value());
        }

        /**
         * Unlike onError, a render failure reports OnShowFailed for preloads as well.
         */
        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (mCallBack != null)
                mCallBack.OnShowFailed(AdType.ChuanShanJia.value());
        }
    }

    public void showAd(String codeId, Context context, FrameLayout mFlContent, int widthDP, int heightDP, IFeedCallBack iCallBack) {
        mCallBack = iCallBack;
        isClosed = false;

        // The cached view may still sit in the container of an earlier show. A View can have only
        // one parent, so it is detached first; addView would otherwise throw
        // IllegalStateException.
        if (mCurAdView != null) {
            ViewGroup vp = (ViewGroup) (mCurAdView.getParent());
            if (vp != null) {
                vp.removeView(mCurAdView);
            }
            mFlContent.removeAllViews();
            mFlContent.addView(mCurAdView);
            // Example: a render at 10 000 ms and a show at 10 400 ms give 400 < 1000, so there is
            // no reload. A show at 11 000 ms gives 1000, so a background reload starts, and its
            // view replaces the cache for the next show.
            if (new Date().getTime() - mLastTime >= __intervalTime) {
                loadExpressDrawNativeAd(context, mFlContent, codeId, widthDP, heightDP, false);
            }
        } else {
            // With nothing cached, the load shows on render, and a failed load reports
            // OnShowFailed.
            loadExpressDrawNativeAd(context, mFlContent, codeId, widthDP, heightDP, true);
        }
    }

    public void loadAd(Context context, String codeId, int widthDP, int heightDP) {
        loadExpressDrawNativeAd(context, null, codeId, widthDP, heightDP, false);
    }
}
