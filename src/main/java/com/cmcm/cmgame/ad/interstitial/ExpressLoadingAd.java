/*
 * Loads one template interstitial ad shown during game loading, using the same load, render and
 * auto-show flow as the list interstitial. The owner must be a BaseH5GameActivity because showing
 * first checks whether its quit dialog is up and skips the ad if so. loadAd creates or reuses the
 * slot and loader, the load callback keeps the first ad and renders it, and onRenderSuccess calls
 * tryShowAd. The listener additionally tracks dismissal. Events are reported with the current
 * gameName, gameId and codeId fields.
 */
package com.cmcm.cmgame.ad.interstitial;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.ad.AdCallback;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;

import java.util.List;

/**
 * 封装模板插屏的加载逻辑
 */
public class ExpressLoadingAd {

    /**
     * Used both as the context for createAdNative and as the source of the quit-dialog state
     * checked before showing.
     */
    public BaseH5GameActivity activity;
    public String codeId;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public AdCallback listener;
    /**
     * Typed as AdInteractionListener, which adds onAdDismiss, yet it is attached through
     * setExpressInteractionListener like the plain express listener.
     */
    public TTNativeExpressAd.AdInteractionListener interactionListener;
    public AdSlot adSlot;
    /**
     * Public fields read at report time; until a caller sets them, reports carry empty strings.
     */
    public String gameName = "";
    public String gameId = "";

    /**
     * 构造方法.
     */
    public ExpressLoadingAd(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    /**
     * - 广告事件监听器.
     *
     * @param listener 监听器
     */
    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * - 加载广告.
     *
     * @param adId 广告id
     */
    public void loadAd(String adId) {
        if (TextUtils.isEmpty(adId)) {
            LogHelper.debug("gamesdk_gload_AD", "loadInteraction codeId is empty");
            return;
        }
        LogHelper.debug("gamesdk_gload_AD", "loadInteraction ADId:" + adId);
        // Defaults apply only without a GameDataConfig: width 320 and height 0.
        float height = 0;
        float width = 320;
        if (GameDataConfig.getConfig() != null) {
            height = GameDataConfig.getConfig().getExpress_height();
            width = GameDataConfig.getConfig().getExpress_width();
        }

        // The slot is rebuilt only on the first load or when the id differs from the last one.
        // Both fields are assigned in the same call, so codeId is non-null here whenever adSlot
        // is. A reused slot keeps its original size.
        if (adSlot == null || !codeId.equals(adId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }

        // Set after the comparison so the check above compares against the previous id.
        // reportAdAction reads this value.
        this.codeId = adId;

        // The loader is created once. A creation failure is reported with code 0 and ends the call
        // without a request.
        if (null == adNative) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-游戏加载模板插屏", 0,
                        e.getMessage());
            }

            if (null == adNative) {
                return;
            }
        }

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogHelper.debug("gamesdk_gload_AD", "loadInteraction  onError - code: " + code
                        + " message: " + message);
                // A load failure goes to both the ad-action report and the error reporter, with
                // the SDK's code and message.
                reportAdAction((byte) 21);
                ErrorReporter.reportError("onError-游戏加载模板插屏", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is kept. An empty result is silently ignored.
                if (list.isEmpty() == false) {
                    LogHelper.debug("gamesdk_gload_AD", "loadInteraction load success express : "
                            + list.size());
                    expressAd = list.get(0);
                    attachInteractionListener(expressAd);
                    expressAd.render();
                    list.clear();
                }
            }
        });
    }

    /**
     * Static hook used by the render callback. It returns false only when nothing has loaded or
     * showing throws.
     */
    public static boolean tryShowAd(ExpressLoadingAd ad) {
        return ad.showAd();
    }

    private boolean showAd() {
        LogHelper.debug("gamesdk_gload_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }

        try {
            // While the quit dialog is visible the ad is not displayed, yet the method still
            // returns true. A true result therefore means only that nothing threw. Nothing in this
            // class shows a skipped ad later.
            if (activity.isQuitDialogShowing()) {
                LogHelper.debug("gamesdk_gload_AD", "isQuitDialogIsShowing");
            } else {
                LogHelper.debug("gamesdk_gload_AD", "showGameLooading_EIAD");
                expressAd.showInteractionExpressAd(activity);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private void attachInteractionListener(TTNativeExpressAd expressAd) {
        if (expressAd == null) {
            return;
        }

        // One listener is created on first need and reused for every later ad.
        if (interactionListener == null) {
            createInteractionListener();
        }

        expressAd.setExpressInteractionListener(interactionListener);
    }

    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                reportAdAction((byte) 2);
                AdActionTracker.trackAdAction(
                        gameId,
                        11,
                        2);

            }

            // Dismissal is only tracked; it sends no ad-action report and no AdCallback
            // notification.
            @Override
            public void onAdDismiss() {
                LogHelper.debug("gamesdk_gload_AD", "onAdDismiss");
                AdActionTracker.trackAdAction(
                        gameId,
                        11,
                        3);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAdAction((byte) 1);
                AdActionTracker.trackAdAction(
                        gameId,
                        11,
                        1);
                // The optional AdCallback hears only about successful shows.
                if (listener != null) {
                    listener.showAd();
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                reportAdAction((byte) 40);
                LogHelper.debug("gamesdk_gload_AD", "express onRenderFail:" + code + ":" + message);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Showing is triggered here, so the quit-dialog check runs at render time and not
                // at load time.
                tryShowAd(ExpressLoadingAd.this);
            }
        };
    }

    /**
     * Each report carries the current gameName and codeId, so it reflects the most recent loadAd
     * call.
     */
    private void reportAdAction(byte act) {
        gamemoneysdk_sdk_ad_action report = new gamemoneysdk_sdk_ad_action();

        // gameName fills two positions, and the ad id comes from codeId.
        report.doReportEx(gameName, codeId, "", act, "游戏加载模板插屏", gameName, "模板插屏", "穿山甲");
    }

}
