/*
 * Loads a single express feed ad into a FrameLayout and caches the last rendered view so the next
 * show can display it at once. showAd either reuses the cached view and loads a replacement at
 * most once per interval, or loads with the container so the first render goes straight in. loadAd
 * preloads with no container. Each loaded ad gets an AdListener that updates the shared cache
 * fields on render success and forwards events to the IFeedCallBack set by the latest showAd.
 * isClosed, set by closeAd, stops a pending render from being placed.
 */
package com.elvetor.lib_ads.WDAD;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IFeedCallBack;

import java.util.Date;
import java.util.List;

public class FeedAdController {
    public AdNative mAdNative;
    public AdNativeExpress mCurAd;
    public String mCodeId;
    public boolean isClosed;
    public View mCurAdView;
    /**
     * 重新加载的最小间隔，毫秒
     */
    public final long __intervalTime = 1000;
    /**
     * Holds the time of the last successful render in ms since the epoch; it starts at 0, so the
     * first reload check passes.
     */
    public long mLastTime = 0;

    /**
     * Each ad gets its own listener, which captures the container and show flag fixed at load
     * time.
     */
    private void bindAdListener(AdNativeExpress ad, FrameLayout mExpressContainer, boolean mShowByEnd) {
        AdListener mAdListener = new AdListener(mExpressContainer, ad, mShowByEnd);
        ad.setExpressInteractionListener(mAdListener);
    }

    private void loadExpressDrawNativeAd(final Context context, final FrameLayout mExpressContainer, String codeId, int expressViewWidth, int expressViewHeight,
                                         final boolean mShowOnEnd) {
        // A fresh AdNative is built on every load and bound to the context passed in.
        mAdNative = null;

        if (mAdNative == null) {
            mAdNative = new AdNative(context);
        }
        // Requests one ad at the caller's express size, with the image size fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        mAdNative.loadNativeExpressAd(adSlot, new AdNative.NativeExpressAdListener() {
            // Load errors are ignored, so the caller gets no callback and any cached view stays as
            // it is.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<AdNativeExpress> ads) {

                if (ads == null || ads.size() == 0) {
                    return;
                }
                for (AdNativeExpress ad : ads) {

                    if (ad == null) {
                        continue;
                    }
                    bindAdListener(ad, mExpressContainer, mShowOnEnd);
                    ad.Render();
                }
            }
        });
    }

    /**
     * Notifies the callback first, then marks the controller closed, so a render finishing later
     * is cached but not added; showAd clears the flag.
     */
    public void closeAd(String msg) {
        if(this.mCallBack!=null) {
            this.mCallBack.OnClose(AdType.WDAD.value(), msg);
        }
        this.isClosed = true;
    }

    public class AdListener implements AdNativeExpress.ExpressAdInteractionListener {
        public FrameLayout mExpressContainer;
        public AdNativeExpress mAd;
        public boolean mShowByEnd;

        public AdListener(FrameLayout mExpressContainer, AdNativeExpress mAd, boolean mShowByEnd) {
            super();
            this.mExpressContainer = mExpressContainer;
            this.mAd = mAd;
            this.mShowByEnd = mShowByEnd;
        }

        /**
         * Every successful render replaces the cache, even for preloads and background reloads.
         * The view is inserted only when the load asked for it, the controller is not closed and a
         * container exists.
         */
        @Override
        public void onRenderSuccess(View view, float width, float height) {
            mCurAd = mAd;
            mCurAdView = view;
            mLastTime = new Date().getTime();

            if(mShowByEnd) {
                if(!isClosed) {
                    if(mExpressContainer!=null) {
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                }
            }

        }

        @Override
        public void onAdClicked(View view, int type) {
            if(mCallBack!=null)
                mCallBack.OnClick(AdType.WDAD.value());
        }

        @Override
        public void onAdShow(View view, int type) {
            if(mCallBack!=null)
                mCallBack.OnShow(AdType.WDAD.value());
        }

        @Override
        public void onRenderFail(View view, String msg) {
            if(mCallBack!=null)
                mCallBack.OnShowFailed(AdType.WDAD.value());
        }
    }

    /**
     * Replaced on each showAd and untouched by loadAd, so events from a preload go to the last
     * showAd caller, or nowhere if there was none.
     */
    public IFeedCallBack mCallBack;

    public void showAd(String codeId, Context context, FrameLayout mFlContent, int widthDP, int heightDP, IFeedCallBack iCallBack) {
        mCallBack = null;
        mCallBack = iCallBack;

        mCodeId = codeId;
        isClosed = false;

        if(mCurAd !=null && mCurAdView != null) {
            // The cached view is detached from its previous parent first, because a View can have
            // only one parent and addView would otherwise throw.
            ViewGroup vp = (ViewGroup)(mCurAdView.getParent());
            if (vp != null && vp instanceof ViewGroup)
            {
                vp.removeView(mCurAdView);
            }
            mFlContent.removeAllViews();
            mFlContent.addView(mCurAdView);

            Date curDate = new Date();

            // Reloads only if at least 1000 ms passed since the last render; a render at t=5000
            // and a show at t=5800 reuse the cache with no load. The reload passes false, so it
            // refreshes the cache without replacing the view now on screen.
            if(curDate.getTime() - mLastTime >= __intervalTime) {
                loadExpressDrawNativeAd(context, mFlContent, codeId, widthDP, heightDP, false);
            }

        }
        else {
            loadExpressDrawNativeAd(context, mFlContent, codeId, widthDP, heightDP, true);
        }


    }

    /**
     * Preloads with no container, so the result only fills the cache for a later showAd.
     */
    public void loadAd(Context context, String codeId, int widthDP, int heightDP) {
        mCodeId = codeId;

        loadExpressDrawNativeAd(context, null, codeId, widthDP, heightDP, false);
    }

    /**
     * Reports 1 once any ad has rendered and 0 before that, since nothing here clears the cached
     * view.
     */
    public int getFeedAdCount() {
        if(mCurAdView!=null) {
            return 1;
        }
        return 0;
    }
}
