/*
 * load requests one express banner for the given code id, sized to the screen width in dp, then
 * attaches an interaction listener and renders it. Only a successful render stores adView, which
 * show needs. show attaches adView to the container once and makes it visible; hide only hides the
 * container. release drops the ad references so a later load starts fresh. Each step sends an
 * action byte to the ad action report with the game name and code id.
 */
package com.cmcm.cmgame.activity;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.DensityUtil;

import java.util.List;

/**
 * The in-game banner made of an express ad (ad type 7): loaded and rendered ahead, put into the
 * container on show.
 */
public class ExpressBannerAd {
    public ViewGroup container;
    public TTAdNative adNative;
    public TTNativeExpressAd ad;
    public View adView;
    public String codeId;
    public String gameName;
    public String gameId;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void load(String id, String gameName, String gameId) {
        this.codeId = id;
        this.gameName = gameName;
        this.gameId = gameId;
        if (adNative == null) {
            // Created once and reused by later loads; release clears it, so the next load makes a
            // new one.
            adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
        }
        // The accepted size is the screen width in dp with height 0; 600x90 is the image size
        // asked for.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.getWidthInDp(AppContext.getContext()), 0)
                .setImageAcceptedSize(600, 90)
                .build();
        adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors report action 21 and also go to ErrorReporter with the code and
                // message.
                report((byte) 21);
                ErrorReporter.reportError("onError-游戏内模板Banner", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves any earlier ad and adView in place.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        report((byte) 2);
                        // Clicks and shows are also tracked as ad type 7 with action 2 or 1, the
                        // numbers IGameAdCallback lists for an express banner.
                        AdActionTracker.trackAdAction(ExpressBannerAd.this.gameId, 7, 2);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        report((byte) 1);
                        AdActionTracker.trackAdAction(ExpressBannerAd.this.gameId, 7, 1);
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        // A failed render only reports action 40; adView is not set here.
                        report((byte) 40);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view is kept but not attached; show attaches it.
                        adView = view;
                    }
                });
                ad.render();
            }
        });
    }

    /** Shows the rendered ad; false when none has rendered yet. */
    public boolean show() {
        // Either missing piece reports action 4 and returns false, e.g. when show comes before the
        // render has finished.
        if (container == null || adView == null) {
            report((byte) 4);
            return false;
        }
        // Adding only a parentless view avoids adding the same view twice, which ViewGroup.addView
        // rejects with an exception; repeated shows then just change visibility.
        if (adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView);
        }
        container.setVisibility(View.VISIBLE);
        return true;
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void release() {
        // The container, code id and game fields are kept; show returns false until a new load
        // renders.
        adNative = null;
        ad = null;
        adView = null;
    }

    private void report(byte action) {
        // Every action goes through this one report with the game name, code id and fixed labels;
        // only the action byte differs.
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, codeId, "", action, "游戏内Banner", gameName, "模板Banner", "穿山甲");
    }
}
