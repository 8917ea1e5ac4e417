/*
 * Loads one native ad through the TT SDK and keeps the first of the returned list. show needs
 * setContainer first. It inflates the feed layout, fills image, logo, title and description from
 * the ad, puts the view into the container, registers it for clicks and impressions, then clears
 * `ad` and loads the next. With no loaded ad, show reports action 4 and starts a load instead.
 * hide only changes visibility. release drops the activity, so load and show then do nothing.
 */
package com.cmcm.cmgame.ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;

import java.util.Collections;
import java.util.List;

/**
 * The in-game banner made of a native ad (ad type 6), bound into cmgame_sdk_native_feed_ad_layout
 * in the container. Each show binds the loaded ad and loads the next.
 */
public class NativeBannerAd {
    public Activity activity;
    /**
     * Must be set through setContainer before show, or show returns false without loading.
     */
    public ViewGroup container;
    public TTAdNative adNative;
    public TTNativeAd ad;
    public String codeId;
    public String gameName;
    public String gameId;

    public NativeBannerAd(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * The ids are kept so that show can reload with them after each display or after finding no
     * ad.
     */
    public void load(String id, String gameName, String gameId) {
        this.codeId = id;
        this.gameName = gameName;
        this.gameId = gameId;
        if (activity == null) {
            return;
        }
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        // Asks for one native ad with 600x90 images; native ad type 1.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setNativeAdType(1)
                .setImageAcceptedSize(600, 90)
                .setAdCount(1)
                .build();
        adNative.loadNativeAd(slot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                report((byte) 21);
                ErrorReporter.reportError("onError-游戏内原生Banner", code, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // An empty or null list leaves `ad` unchanged, so show then reports action 4 and
                // loads again.
                if (ads != null && !ads.isEmpty()) {
                    ad = ads.get(0);
                }
            }
        });
    }

    /** Binds the loaded ad and shows the container; false, and a new load, when none is loaded. */
    public boolean show() {
        if (activity == null || container == null) {
            return false;
        }
        // No ad yet: reports "no ad to show" and starts a load, so a later show call can succeed.
        if (ad == null) {
            report((byte) 4);
            load(codeId, gameName, gameId);
            return false;
        }
        // attachToRoot is false because the view is added below, after the old views are removed.
        View view = LayoutInflater.from(activity).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, container, false);
        ImageView imageView = view.findViewById(R.id.cmgame_sdk_flow_ad_image);
        // The image is loaded only when the first image has a URL; otherwise the ImageView keeps
        // its layout default.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()
                && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
            ImageLoader.loadImage(activity, ad.getImageList().get(0).getImageUrl(), imageView);
        }
        ((ImageView) view.findViewById(R.id.cmgame_sdk_ad_logo)).setImageBitmap(ad.getAdLogo());
        ((TextView) view.findViewById(R.id.cmgame_sdk_ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.cmgame_sdk_ad_desc)).setText(ad.getDescription());
        // Replaces whatever an earlier show put in the container, so repeated shows never stack
        // banners.
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        // The same one-element list serves as both click views and creative views, so a tap
        // anywhere on the banner counts.
        List<View> clickViews = Collections.singletonList(view);
        ad.registerViewForInteraction(container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTNativeAd nativeAd) {
                // A plain click is routed to the creative handler, so both kinds report action 2
                // once.
                onAdCreativeClick(v, nativeAd);
            }

            @Override
            public void onAdCreativeClick(View v, TTNativeAd nativeAd) {
                report((byte) 2);
                AdActionTracker.trackAdAction(gameId, 6, 2);
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
                report((byte) 1);
                AdActionTracker.trackAdAction(gameId, 6, 1);
            }
        });
        // Cleared after registering, so each loaded ad is bound at most once; the registered
        // listener keeps reporting for it.
        ad = null;
        load(codeId, gameName, gameId);
        return true;
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The container is kept, but with activity null show returns false before using it.
     */
    public void release() {
        activity = null;
        adNative = null;
        ad = null;
    }

    private void report(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, codeId, "", action, "游戏内Banner", gameName, "原生Banner", "穿山甲");
    }
}
