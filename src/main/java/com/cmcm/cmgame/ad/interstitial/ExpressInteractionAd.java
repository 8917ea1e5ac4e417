/*
 * Loads one template interstitial ad through the TTAdSdk native API and shows it automatically
 * once it has rendered. loadAd builds or reuses an AdSlot for the ad id, creates the TTAdNative on
 * first use, and requests a single ad. The load callback keeps the first ad, attaches the shared
 * interaction listener and calls render. onRenderSuccess then calls tryShowAd, so the ad is
 * displayed from the SDK callback rather than by the caller. Every event goes through
 * reportAdAction, which reads the gameName and codeId fields at report time.
 */
package com.cmcm.cmgame.ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.AdCallback;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;

import java.util.List;

/**
 * 封装插屏广告的加载逻辑
 */
public class ExpressInteractionAd {

    public Activity activity;
    public String codeId;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public AdCallback listener;
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    public AdSlot adSlot;
    /**
     * Public and read when events fire, so callers must set these before the ad reports anything;
     * until then reports carry empty strings.
     */
    public String gameName = "";
    public String gameId = "";

    public ExpressInteractionAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }

    public void loadAd(String adId) {
        if (TextUtils.isEmpty(adId)) {
            LogHelper.debug("gamesdk_GL_EI_AD", "loadInteraction codeId is empty");
            return;
        }
        LogHelper.debug("gamesdk_GL_EI_AD", "loadInteraction ADId:" + adId);
        // Without a GameDataConfig the slot asks for width 320 and height 0; with one, both sizes
        // come from the config.
        float height = 0;
        float width = 320;
        if (GameDataConfig.getConfig() != null) {
            height = GameDataConfig.getConfig().getExpress_height();
            width = GameDataConfig.getConfig().getExpress_width();
        }

        // The slot is rebuilt only on the first load or when the id changes, for example "a" then
        // "a" reuses it and "b" rebuilds it. codeId is non-null whenever adSlot is, because both
        // are set in the same call. A reused slot keeps the size it was built with.
        if (adSlot == null || !codeId.equals(adId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }

        // This is assigned after the comparison above so that the check sees the previous id.
        this.codeId = adId;

        // The native loader is created once and kept across loads; if creation throws, the failure
        // is reported with code 0 and nothing is requested.
        if (null == adNative) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-游戏列表模板插屏", 0, e.getMessage());
            }

            if (null == adNative) {
                return;
            }
        }

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogHelper.debug("gamesdk_GL_EI_AD", "loadInteraction  onError - code: " + code
                        + " message: " + message);
                reportAdAction((byte) 21);
                ErrorReporter.reportError("onError-游戏列表模板插屏", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used. An empty list is ignored without any report.
                if (list.isEmpty() == false) {
                    LogHelper.debug("gamesdk_GL_EI_AD", "loadInteraction load success express : "
                            + list.size());
                    expressAd = list.get(0);
                    // The listener is attached before render so that the render callbacks below
                    // reach this object.
                    attachInteractionListener(expressAd);
                    expressAd.render();
                    list.clear();
                }
            }
        });
    }

    /**
     * Returns false when no ad has loaded yet or when showing throws.
     */
    public static boolean tryShowAd(ExpressInteractionAd ad) {
        return ad.showAd();
    }

    private boolean showAd() {
        LogHelper.debug("gamesdk_GL_EI_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }

        try {
            expressAd.showInteractionExpressAd(activity);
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

        // A single listener is created lazily and shared by every ad loaded through this instance.
        if (interactionListener == null) {
            createInteractionListener();
        }

        expressAd.setExpressInteractionListener(interactionListener);
    }

    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                reportAdAction((byte) 2);
                AdActionTracker.trackAdAction(
                        gameId,
                        10,
                        2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAdAction((byte) 1);
                AdActionTracker.trackAdAction(
                        gameId,
                        10,
                        1);
                // The optional AdCallback is told only about a successful show, not about clicks
                // or render failures.
                if (listener != null) {
                    listener.showAd();
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                reportAdAction((byte) 40);
                LogHelper.debug("gamesdk_GL_EI_AD", "express onRenderFail:" + code + ":" + message);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Display is driven by render success, so a successful loadAd ends with the ad on
                // screen without any further call.
                tryShowAd(ExpressInteractionAd.this);
            }
        };
    }

    /**
     * Drops the activity, listener and loader references; expressAd, adSlot, codeId and the
     * AdCallback are kept.
     */
    public void release() {
        this.activity = null;
        this.interactionListener = null;
        this.adNative = null;
    }

    private void reportAdAction(byte act) {
        gamemoneysdk_sdk_ad_action report = new gamemoneysdk_sdk_ad_action();

        report.doReportEx(gameName, codeId, "", act, "游戏列表模板插屏", gameName, "模板插屏", "穿山甲");
    }
}
