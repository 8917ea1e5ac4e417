/*
 * Caches one feed ad view per instance, loaded through OSETInformation, and places it in a
 * caller's FrameLayout. loadAd preloads without showing. showAd either starts a load that attaches
 * the view when it arrives, or moves the cached view into the container and, once at least
 * __intervalTime ms have passed since the last successful load, fetches a replacement in the
 * background. The SDK listener forwards click, show, close and failure events to the mCallBack set
 * by showAd, so events before the first showAd reach no one. closeAd records the key and reports
 * the close at once.
 */
package com.elvetor.lib_ads.KuaiChuan;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kc.openset.OSETInformation;
import com.kc.openset.OSETInformationListener;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IFeedCallBack;

import java.util.Date;
import java.util.List;

public final class FeedAd {
    /**
     * First view of the most recent successful load; each later load replaces it, including
     * background reloads, so the next showAd uses the newest view.
     */
    public View mCurAdView;

    public IFeedCallBack mCallBack;
    public Context mContext;
    public String mCodeId;
    public String mKeyStr;

    /**
     * Epoch milliseconds of the last loadSuccess callback.
     */
    public long mLastTime;

    /**
     * Set by closeAd and cleared at the start of each showAd.
     */
    public boolean isClosed;

    /**
     * Minimum gap in ms between the last successful load and a background reload in showAd:
     * reusing the view 600 ms after a load skips the reload, while 1500 ms after starts one.
     */
    public final long __intervalTime = 1000;

    /**
     * With showByEnd true the first loaded view is put into expressContainer; with false the load
     * only refreshes mCurAdView. adWidth goes to the SDK unchanged, so callers pass pixels.
     */
    private void loadExpressDrawNativeAd(Activity activity, final FrameLayout expressContainer, String codeId, int adWidth, int adHeight, final boolean showByEnd) {
        OSETInformation.getInstance().show(activity, adWidth, 0, codeId, 1, new OSETInformationListener() {
            @Override
            public void loadSuccess(List<View> list) {
                // Stamped before the size check, so even an empty result restarts the reload
                // interval.
                mLastTime = new Date().getTime();
                if (list != null && list.size() >= 1) {
                    mCurAdView = list.get(0);

                    // The null check matters because loadAd passes no container.
                    if (showByEnd && expressContainer != null) {
                        // Clearing first keeps a single ad in the container.
                        expressContainer.removeAllViews();
                        expressContainer.addView(mCurAdView);
                    }
                }
            }

            @Override
            public void onVideoPlayError(View view, String s, String s1) {
                if (mCallBack != null) {
                    mCallBack.OnShowFailed(AdType.KuaiChuan.value());
                }

            }

            /**
             * 点击广告
             */
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.OnClick(AdType.KuaiChuan.value());
                }
            }

            /**
             * 广告展示
             */
            @Override
            public void onShow(View view) {
                if (mCallBack != null) {
                    mCallBack.OnShow(AdType.KuaiChuan.value());
                }
            }

            /**
             * 点击关闭按钮
             */
            @Override
            public void onClose(View view) {
                // Sends the key last given to closeAd; the app splits it, so nothing goes before
                // closeAd has run.
                if (mCallBack != null && mKeyStr != null) {
                    mCallBack.OnClose(AdType.KuaiChuan.value(), mKeyStr);
                }
            }

            /**
             * 异常返回信息
             *
             * @param code
             * @param msg
             */
            @Override
            public void onError(String code, String msg) {
                // A failed preload or background reload leaves the cached view; only a load meant
                // to show is reported.
                if (mCallBack != null && showByEnd) {
                    mCallBack.OnShowFailed(AdType.KuaiChuan.value());
                }
            }

            /**
             * 渲染时 加载失败
             *
             * @param view
             */
            @Override
            public void onRenderFail(View view) {
                if (mCallBack != null) {
                    mCallBack.OnShowFailed(AdType.KuaiChuan.value());
                }
            }

            /**
             * 渲染时 加载成功
             *
             * @param view
             */
            @Override
            public void onRenderSuess(View view) {
            }
        });
    }

    /**
     * Stores keyStr for later SDK onClose events, then reports the close immediately with the same
     * key. isClosed is set only after the callback returns.
     */
    public void closeAd(String keyStr) {
        mKeyStr = keyStr;
        if (mCallBack != null)
            mCallBack.OnClose(AdType.KuaiChuan.value(), mKeyStr);
        isClosed = true;
    }

    /**
     * Preload only: no container, so the result just fills the cache. mCallBack is not touched, so
     * events go to whatever callback an earlier showAd set.
     */
    public void loadAd(Activity activity, String codeId, final int adWidth, final int adHeight) {
        // create ad
        mContext = activity;
        mCodeId = codeId;
        loadExpressDrawNativeAd(activity, null, mCodeId, adWidth, adHeight, false);
    }

    public void showAd(String codeId, final Activity activity, final FrameLayout expressContainer, final int adWidth, final int adHeight, IFeedCallBack callBack) {
        // show ad
        mCallBack = null;
        mCallBack = callBack;
        mCodeId = codeId;
        isClosed = false;

        //获取屏幕宽度
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        // getRealMetrics includes the system bars, so widthPixels is the full physical screen
        // width.
        display.getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        float density = dm.density;
        // For a 1080 px screen at density 3.0, dpWidth is 360, and adWidth 300 then gives pxWidth
        // = 1080 * (300 / 360) = 900.
        int dpWidth = (int) (widthPixels / density);

        // convert the requested width (dp) into pixels
        int pxWidth = (int) (widthPixels * ((float) adWidth / dpWidth));

        if (mCurAdView == null) {
            loadExpressDrawNativeAd(activity, expressContainer, mCodeId, pxWidth, adHeight, true);
        } else {
            // The view must leave any earlier parent first, because addView throws
            // IllegalStateException for a view that already has one.
            ViewGroup parent = (ViewGroup) mCurAdView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(mCurAdView);
            }
            expressContainer.removeAllViews();
            expressContainer.addView(mCurAdView);

            long _curTime = new Date().getTime();
            if (_curTime - mLastTime >= __intervalTime) {
                // This reload passes showByEnd false, so the new view waits in mCurAdView for the
                // next showAd while the current one stays on screen.
                loadExpressDrawNativeAd(activity, expressContainer, mCodeId, pxWidth, adHeight, false);
            }
        }
    }

    public int getFeedAdCount() {
        // Always 0, whatever is cached.
        return 0;
    }
}
