/*
 * Loads a TopOn native ad, renders it into an ATNativeAdView and places that view into a caller's
 * FrameLayout. Each request in `loadExpressDrawNativeAd` creates a new ATNative and a new
 * renderer. On success it builds a fresh view, stores it in `mCurAdView` and stamps `mLastTime`.
 * `showAd` shows the cached view at once if there is one, and starts a background reload when at
 * least `__intervalTime` ms have passed since the last load. Without a cached view it loads and
 * attaches on arrival. The impression and click listeners read `mCallBack` when they fire, so they
 * report to the callback of the latest `showAd` or `closeAd` caller.
 */
package com.elvetor.lib_ads.Topon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvetor.lib_ads.AdType;
import com.elvetor.lib_ads.IFeedCallBack;
import com.elvetor.lib_ads.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedAd {
    public int getFeedAdCount() {
        return 0;
    }

    public ATNative mCurAd;
    public NativeAd mNativeAd;
    public ATNativeAdView mCurAdView;
    public Context mContext;
    public String mCodeId;
    public IFeedCallBack mCallBack;
    public boolean isClosed;

    /**
     * `showByEnd` selects load-and-attach (true) or preload/refresh (false). Only the true mode
     * reports load failures and places the view into `frameLayout`.
     */
    private void loadExpressDrawNativeAd(final Activity activity, final FrameLayout frameLayout, final String codeId, final int w, final int h, final boolean showByEnd) {
        final float dp_w = w;
        final float dp_h = h;
        // The renderer gets the width already converted to pixels; it uses that width to size the
        // self-rendered image.
        final NativeAdRender anyThinkRender = new NativeAdRender(activity, dip2px(activity, dp_w));
        mCurAd = new ATNative(activity, codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Stamped on every successful load, even when getNativeAd returns null; showAd
                // compares against this time.
                mLastTime = new Date().getTime();
                // Reads the ATNative held in the field when the event fires, which is the most
                // recently created request.
                NativeAd nativeAd = mCurAd.getNativeAd();
                if (nativeAd != null) {
                    mNativeAd = nativeAd;

                    mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            if (mCallBack != null) {
                                mCallBack.OnShow(AdType.Topon.value());
                            }
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            if (mCallBack != null) {
                                mCallBack.OnClick(AdType.Topon.value());
                            }
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                        }
                    });

                    // A new view per load replaces the cached one; a view already attached
                    // elsewhere stays there until showAd swaps it.
                    mCurAdView = new ATNativeAdView(activity);

                    // A render failure is reported, but the code still goes on to prepare the view
                    // and, in attach mode, add it to the layout.
                    try {
                        nativeAd.renderAdView(mCurAdView, anyThinkRender);
                    } catch (Exception e) {
                        if (mCallBack != null) {
                            mCallBack.OnShowFailed(AdType.Topon.value());
                        }
                    }

                    mCurAdView.setVisibility(View.VISIBLE);
                    nativeAd.prepare(mCurAdView);

                    if (showByEnd) {
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            frameLayout.addView(mCurAdView);
                        }
                        return;
                    }

                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // A failed preload or background reload leaves the cached view.
                if (mCallBack != null && showByEnd) {
                    mCallBack.OnShowFailed(AdType.Topon.value());
                }
            }
        });
        // Width and height go into the request's local extras in pixels; they must be set before
        // makeAdRequest to reach this request.
        Map<String, Object> localMap = new HashMap<>();
        int width = dip2px(activity, dp_w);
        int height = dip2px(activity, dp_h);
        localMap.put("tt_image_width", width);
        localMap.put("tt_image_height", height);
        mCurAd.setLocalExtra(localMap);
        mCurAd.makeAdRequest();
    }


    /**
     * Inflates one ad layout per renderer and fills it either with the network's template media
     * view or with a self-built image, title and description.
     */
    public class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
        public int mWidth;
        public Context mContext;

        //主动添加所有clickView列表，进行后续的ad点击事件处理
        public List<View> mClickView = new ArrayList<>();
        public View mDevelopView;
        public int mNetworkType;

        public NativeAdRender(Context context, int width) {
            mWidth = width;
            mContext = context;
        }

        /**
         * Reuses the same inflated view on repeated calls; it is detached from any earlier parent
         * first, because a View can have only one parent.
         */
        @Override
        public View createView(Context context, int i) {
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item_tmp, null);
            }

            mNetworkType = i;

            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }

            return mDevelopView;
        }

        public List<View> getClickView() {
            return mClickView;
        }

        @Override
        public void renderAdView(View renderView, final CustomNativeAd nativeAd) {

            //查询布局中需要的View
            TextView titleView = renderView.findViewById(R.id.native_ad_title);
            TextView desView = renderView.findViewById(R.id.native_ad_desc);
            final FrameLayout contentImageArea = renderView.findViewById(R.id.native_ad_content_image_area);

            //设置广告信息前，先清理所有view
            titleView.setText("");
            desView.setText("");
            titleView.setText("");
            contentImageArea.removeAllViews();

            //根据返回广告是否是自渲染，判断进行原生广告渲染还是模板广告渲染展示。
            if (nativeAd.isNativeExpress()) {
                titleView.setVisibility(View.GONE);
                desView.setVisibility(View.GONE);
                // Template ads supply their own media view sized to the area's current width;
                // title and description are hidden because the template draws its own.
                View mediaView = nativeAd.getAdMediaView(contentImageArea, contentImageArea.getWidth());
                if (mediaView != null) {
                    if (mediaView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) mediaView.getParent();
                        parent.removeView(mediaView);
                    }
                    contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

            } else {
                //渲染自渲染广告
                titleView.setVisibility(View.VISIBLE);
                desView.setVisibility(View.VISIBLE);
                // Self-rendered ads get an image at half the renderer width, e.g. width 825 px
                // gives a height of 825 / 2 = 412 px by integer division.
                SimpleDraweeView iconView = new SimpleDraweeView(mContext);
                iconView.setImageURI(nativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mWidth / 2);

                iconView.setLayoutParams(layoutParams);
                contentImageArea.addView(iconView, layoutParams);

                //渲染title和description
                titleView.setText(nativeAd.getTitle());
                // After trimming, the regex removes every CR and every run of LF, so the
                // description ends up on one line.
                desView.setText(nativeAd.getDescriptionText().trim().replaceAll("\r|\n*", ""));
            }

            // The whole rendered view is the only entry in the click list; it replaces any views
            // from earlier renders.
            mClickView.clear();
            mClickView.add(renderView);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest; e.g. density 2.75 and 300 dp gives 825 + 0.5 =
     * 825.5, which truncates to 825.
     */
    public int dip2px(Activity activity, float f) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (f * density + 0.5f);
    }

    /**
     * Preloads without attaching anything. A load failure is not reported; other events reach
     * only a callback set by an earlier showAd.
     */
    public void loadAd(Activity activity, String mCodeId, int w, int h) {
        this.mContext = activity;
        this.mCodeId = mCodeId;
        loadExpressDrawNativeAd(activity, null, this.mCodeId, w, h, false);
    }

    /**
     * Replaces the callback, so events from an ad loaded before this call are now reported here
     * too.
     */
    public void showAd(String mCodeId, Activity activity, FrameLayout mAdsLayout, int w, int h, IFeedCallBack callBack) {
        mCallBack = null;
        mCallBack = callBack;
        this.mCodeId = mCodeId;
        this.isClosed = false;

        // With no cached view yet, this request attaches the ad when it loads, or reports
        // OnShowFailed if it fails.
        if (mCurAdView == null) {
            loadExpressDrawNativeAd(activity, mAdsLayout, this.mCodeId, w, h, true);
        } else {
            // Detaches the cached view from any earlier container; otherwise addView would throw
            // because the view already has a parent.
            ViewGroup curParent = (ViewGroup) mCurAdView.getParent();
            if (curParent != null && curParent instanceof ViewGroup) {
                curParent.removeView(mCurAdView);
            }

            mAdsLayout.removeAllViews();
            mAdsLayout.addView(mCurAdView);
            long curTime = new Date().getTime();
            // mCurAdView is only set after a load stamps mLastTime, so the gap is real. E.g.
            // mLastTime 10000 and now 10600 gives 600 < 1000, so no reload; at 11200 a refresh
            // starts, and its new view is used on the next showAd.
            if (curTime - mLastTime >= __intervalTime) {
                loadExpressDrawNativeAd(activity, mAdsLayout, this.mCodeId, w, h, false);
            }
        }
    }

    public String mKeyStr;

    /**
     * Notifies the callback with the key and marks the ad closed; the view stays in its layout.
     */
    public void closeAd(String keyStr) {
        this.mKeyStr = keyStr;
        if (mCallBack != null) {
            mCallBack.OnClose(AdType.Topon.value(), this.mKeyStr);
        }
        isClosed = true;
    }


    /**
     * Minimum gap in milliseconds between a load and the background refresh that showAd may start.
     */
    public final long __intervalTime = 1000;
    public long mLastTime;
}
