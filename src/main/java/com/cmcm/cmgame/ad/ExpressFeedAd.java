/*
 * Keeps a queue of express template feed ads for one code id, loaded through the Bytedance ad SDK,
 * and shows them in a container the caller supplies. showAd takes the first queued ad, places the
 * inflated item view in the container and starts rendering. When rendering succeeds, the rendered
 * view goes into the inner ad container and another load starts to refill the queue. If the queue
 * is empty, showAd hides the container, starts a load and returns false. loadAndShowAd stores the
 * container and game details, then loads with auto-show on, so the ad is shown as soon as it
 * arrives. dismissAd detaches the views and clears the container reference until the next showAd
 * or loadAndShowAd sets it again.
 */
package com.cmcm.cmgame.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressFeedAd {
    public String codeId;
    public TTAdNative adNative;
    public AdSlot adSlot;
    /**
     * Queue of ready ads: requestAd replaces its contents with each non-empty batch, and showAd
     * takes them from index 0.
     */
    public List<TTNativeExpressAd> ads = new ArrayList<>();
    /**
     * Inflated once and reused by later showAd calls; dismissAd sets it to null, so the next
     * showAd inflates it again.
     */
    public View adView;
    public FrameLayout adContainer;
    public String gameName;
    public String gameId;

    /**
     * Set by showAd and loadAndShowAd, cleared by dismissAd; the load callback checks it before
     * auto-showing.
     */
    public ViewGroup container;

    public ExpressFeedAd(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Needs container to be set already, because its context is used to inflate. The view is
     * inflated without a parent so that showAd can attach it itself.
     */
    private void inflateAdView() {
        adView = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
        adView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
        adContainer = adView.findViewById(R.id.cmgame_sdk_ad_container);
    }

    /**
     * Returns true once an ad has been handed to render, not when rendering succeeds; onRenderFail
     * does nothing, so a failed render still reports true.
     */
    public boolean showAd(ViewGroup container, String gameName, String gameId) {
        this.container = container;
        this.gameName = gameName;
        this.gameId = gameId;
        if (ads.isEmpty()) {
            LogHelper.info("gamesdk_ttExpressFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            this.container.setVisibility(View.GONE);
            // loadAd requests without auto-show, so the fetched ad only waits in the queue for the
            // next showAd call.
            loadAd();
            return false;
        }

        // 创建adView对象
        if (adView == null) {
            inflateAdView();
        }

        try {
            // 填充数据
            TTNativeExpressAd ad = ads.get(0);
            // The ad is taken off the queue before rendering, so the same ad is not shown twice,
            // even if its render fails.
            ads.remove(0);

            adView.setVisibility(View.VISIBLE);
            // Removing the view first lets showAd run again on the same container without adding a
            // child that already has this parent.
            this.container.removeView(adView);
            this.container.addView(adView);
            this.container.setVisibility(View.VISIBLE);

            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    LogHelper.debug("gamesdk_ttExpressFeedAd", "onAdClicked and mCodeId: " + codeId);
                    reportAdEvent((byte) 2);
                    AdActionTracker.trackAdAction(gameId, 14, 2);
                }

                @Override
                public void onAdShow(View view, int type) {
                    LogHelper.debug("gamesdk_ttExpressFeedAd", "onAdShow and mCodeId: " + codeId);
                    reportAdEvent((byte) 1);
                    AdActionTracker.trackAdAction(gameId, 14, 1);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    LogHelper.debug("gamesdk_ttExpressFeedAd", "onRenderSuccess and mCodeId: " + codeId);

                    // adContainer is null after dismissAd, so a render that finishes after
                    // dismissal is dropped and does not trigger a reload.
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        // Refills the queue for the next showAd, while the ad just rendered stays
                        // on screen.
                        loadAd();
                    }
                }
            });

            // 渲染
            ad.render();
            LogHelper.debug("gamesdk_ttExpressFeedAd", "showAd and type: " + ad.getInteractionType()
                    + " mCodeId: " + codeId);

        } catch (Exception e) {
            e.printStackTrace();
            this.container.setVisibility(View.GONE);
            LogHelper.error("gamesdk_ttExpressFeedAd", "showAd error and"
                    + " mCodeId: " + codeId
                    + " message: " + e.getMessage());
            return false;
        }

        return true;
    }

    public void loadAndShowAd(ViewGroup container, String gameName, String gameId) {
        LogHelper.debug("gamesdk_ttExpressFeedAd", "loadAndShowAd mCodeId:" + codeId);
        this.container = container;
        this.gameName = gameName;
        this.gameId = gameId;
        requestAd(true);
    }

    public void loadAd() {
        requestAd(false);
    }

    private void requestAd(boolean autoShow) {
        LogHelper.debug("gamesdk_ttExpressFeedAd", "loadAd mCodeId:" + codeId);
        // The slot is built on the first request only; later requests reuse the same size even if
        // the screen or the config changes.
        if (adSlot == null) {
            // 宽高，使用dp作单位
            float originW = 290f;
            float originH = 235f;
            // Example: on a screen 360dp wide, w = 360 - 70 = 290. A width of 70dp or less falls
            // back to originW.
            float w = DensityUtil.getWidthInDp(AppContext.getContext()) - 70; //左右各35的边距
            if (w <= 0) {
                w = originW;
            }
            float h = originH;

            // When a config exists, its width and height replace both the screen-based width and
            // the fixed height.
            if (GameDataConfig.getConfig() != null) {
                w = GameDataConfig.getConfig().getExpress_width();
                h = GameDataConfig.getConfig().getExpress_height();
            }

            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量
                    .setExpressViewAcceptedSize(w, h)
                    .setImageAcceptedSize(600, 150)
                    .build();
        }

        // The native loader is created lazily. If creation throws or yields null, the error is
        // reported and this request is dropped; the next call tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-游戏退出模板信息流", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogHelper.debug("gamesdk_ttExpressFeedAd", "loadAd onError"
                        + " code: " + code
                        + " message: " + message);
                reportAdEvent((byte) 21);
                ErrorReporter.reportError("onError-游戏退出模板信息流", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty batch leaves any queued ads as they are.
                if (list.isEmpty()) {
                    return;
                }

                for (TTNativeExpressAd ad : list) {
                    LogHelper.debug("gamesdk_ttExpressFeedAd", "loadAd onNativeAdLoad"
                            + " imageMode: " + ad.getImageMode()
                            + " type:" + ad.getInteractionType());
                }

                // Clearing first means the queue holds only the latest batch; older ads that were
                // never shown are discarded.
                ads.clear();
                ads.addAll(list);

                // After dismissAd (no container) the ad stays queued for the next showAd.
                if (autoShow && container != null) {
                    showAd(container, gameName, gameId);
                }
            }
        });
    }

    /**
     * Does nothing if no view was ever inflated. adContainer can be dereferenced here because
     * inflateAdView sets it together with adView.
     */
    public void dismissAd() {
        if (adView != null) {
            LogHelper.debug("gamesdk_ttExpressFeedAd", "dismissAd");
            adView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            container.removeView(adView);
            adContainer.removeAllViews();
            adContainer = null;
            container = null;
            adView = null;
        }
    }

    /**
     * Callers pass 1 on show, 2 on click and 21 on load error. gameName comes from the latest
     * showAd or loadAndShowAd.
     */
    private void reportAdEvent(byte eventType) {
        new gamemoneysdk_sdk_ad_action().doReportEx(
                "",
                codeId,
                "",
                eventType,
                "游戏退出模板信息流",
                gameName,
                "模板信息流",
                "穿山甲");
    }
}
