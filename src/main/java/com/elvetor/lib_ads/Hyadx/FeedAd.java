/*
 * Caches one HyAdX image ad view per instance and places it in a caller's FrameLayout. loadAd
 * preloads without showing anything. showAd converts the requested dp width to pixels, then takes
 * one of two paths. If no view is cached, it loads and shows at once. Otherwise it shows the
 * cached view and, if the last fill was at least __intervalTime ms ago, starts a background load
 * whose fill replaces the cached view for the next showAd. SDK events go to whichever
 * IFeedCallBack the latest showAd stored, since the listener reads mCallBack when each event
 * arrives.
 */
package com.elvetor.lib_ads.Hyadx;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IFeedCallBack;

import java.util.Date;

public final class FeedAd {
    public HyAdXOpenImageAd hyAdXOpenImageAd;

    public boolean isClosed;
    public String mKeyStr;
    public IFeedCallBack mCallBack;
    public Context mContext;
    public String mCodeId;
    public View mCurAdView;

    /**
     * Time in ms of the last fill, set even when the SDK gives no view; showAd compares it with
     * __intervalTime to limit background reloads.
     */
    public long mLastTime;
    public final long __intervalTime = 1000;

    public FeedAd() {

    }

    /**
     * Returns 0 whatever has been loaded.
     */
    public int getFeedAdCount() {
        return 0;
    }

    /**
     * Starts one SDK load; needShow separates a visible load, which fills mExpressContainer and
     * reports failures, from a preload or refresh that only updates mCurAdView.
     */
    private void loadExpressDrawNativeAd(final Activity act, final FrameLayout mExpressContainer, String codeId, int minWidth, int minHeight, final boolean needShow) {
        // Both height arguments follow from minWidth at 2:3 with integer division, the second 80
        // px less: minWidth 540 gives 360 and 280.
        hyAdXOpenImageAd = new HyAdXOpenImageAd(act, codeId, 1, minWidth, minWidth * 2 / 3, minWidth, minWidth * 2 / 3 - 80, new HyAdXOpenListener() {


                    @Override
                    public void onAdFill(int code, String message, View view) {
                        mLastTime = new Date().getTime();
                        // The cached view is replaced on every fill that has a view, so a
                        // background reload changes what the next showAd attaches.
                        if (view != null) {
                            mCurAdView = view;
                            if (needShow) {
                                if (null != mExpressContainer) {
                                    mExpressContainer.removeAllViews();
                                    mExpressContainer.addView(mCurAdView);
                                    mCurAdView.setVisibility(View.VISIBLE);
                                    hyAdXOpenImageAd.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        // A failed preload or background reload leaves the cached view.
                        if (mCallBack != null && needShow) {
                            mCallBack.OnShowFailed(AdType.HyAdX.value());
                        }
                    }

                    @Override
                    public void onAdShow(int code, String message) {
                        if (mCallBack != null) {
                            mCallBack.OnShow(AdType.HyAdX.value());
                        }
                    }

                    @Override
                    public void onAdClose(int code, String message) {
                        // The app splits the key; before any closeAd there is none to report.
                        if (mCallBack != null && mKeyStr != null) {
                            mCallBack.OnClose(AdType.HyAdX.value(), mKeyStr);
                        }
                    }

                    @Override
                    public void onAdClick(int code, String message) {
                        if (mCallBack != null) {
                            mCallBack.OnClick(AdType.HyAdX.value());
                        }
                    }

                    @Override
                    public void onVideoPlayStart(int code, String message) {

                    }

                    @Override
                    public void onVideoPlayEnd(int code, String message) {

                    }

                    // Reported even for loads with needShow false, unlike onAdFailed.
                    @Override
                    public void onVideoDownloadFailed(int code, String message) {
                        if (mCallBack != null) {
                            mCallBack.OnShowFailed(AdType.HyAdX.value());
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess(int code, String message) {

                    }
                }
        );
        hyAdXOpenImageAd.load();
    }

    /**
     * Preload path: with no container and needShow false, a fill only caches the view.
     */
    public void loadAd(Activity act, String codeId, int minWidth, int minHeight) {
        mContext = act;
        mCodeId = codeId;
        loadExpressDrawNativeAd(act, null, mCodeId, minWidth, minHeight,  false);
    }

    public void showAd(String codeId, Activity act, FrameLayout mExpressContainer, int width, int height, IFeedCallBack listener) {
        // The new listener replaces any earlier one, also for events of loads started before this
        // call.
        mCallBack = null;
        mCallBack = listener;
        mCodeId = codeId;
        isClosed = false;
        int display_width = 0;
        WindowManager wm = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        display_width = metrics.widthPixels;
        // Convert the requested width (in dp) to pixels based on the real screen width
        float density = metrics.density;
        // Example: a real width of 1080 px at density 3.0 gives 360 dp; a requested width of 180
        // gives rate 0.5 and display_width 540 px.
        int device_dp = (int) (display_width / density);
        float rate = (float)width / (float)device_dp;
        display_width = (int)(display_width*rate);
        if (mCurAdView == null) {
            loadExpressDrawNativeAd(act, mExpressContainer, mCodeId,  display_width, height,  true);
        }
        else {
            // A View can have only one parent and addView throws if it still has one, so the
            // cached view is detached from any earlier container first.
            ViewGroup parent = (ViewGroup) mCurAdView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(mCurAdView);
            }
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(mCurAdView);
            // The cached view stays shown, and a reload at most once per second refreshes the
            // cache in the background without touching the container.
            if(new Date().getTime() - mLastTime >= __intervalTime) {
                loadExpressDrawNativeAd(act, mExpressContainer, mCodeId, display_width, height,  false);
            }
        }
    }

    /**
     * Reports the close with this key through the current callback, if any, and keeps the key for
     * later SDK close events.
     */
    public void closeAd(String keyStr) {
        mKeyStr = keyStr;
        if (mCallBack != null) {
            mCallBack.OnClose(AdType.HyAdX.value(), mKeyStr);
        }
        isClosed = true;
    }
}
