/*
 * Loads feed ads from the ad SDK into a queue and shows the first queued ad inside a container the
 * caller supplies. loadAndShowAd saves the container and scene values, then loads; the load
 * callback replaces the queue and, when asked to show, calls showAd. showAd takes the head ad,
 * inflates the views once, fills them, attaches them to the container, binds the show and click
 * callbacks to reporting, and starts a load for the next ad. The container, gameName and gameId
 * fields are shared state read later by the SDK callbacks. dismissAd detaches the view and drops
 * its references, so the next showAd inflates it again.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class FeedAdView {
    public TTAdNative adNative;
    public AdSlot adSlot;
    /**
     * Queue of loaded ads. Each successful load replaces it rather than appending, and showAd
     * takes ads from index 0.
     */
    public List<TTFeedAd> ads = new ArrayList<>();
    public ViewGroup container;
    /**
     * Null until the first showAd that has an ad, and set back to null by dismissAd, which is what
     * makes showAd inflate the views again.
     */
    public View feedView;
    public ViewGroup contentLayout;
    public FrameLayout adContainer;
    public ImageView imageView;
    public ImageView logoView;
    public TextView titleView;
    public TextView descView;
    /**
     * Ad slot id. It goes into the AdSlot and into every log line and action report.
     */
    public String codeId;
    /**
     * Reported with every ad action. Each showAd and loadAndShowAd overwrites it, so the callbacks
     * report whatever value was set last.
     */
    public String gameName;
    /**
     * Passed to AdActionTracker from the show and click callbacks, and overwritten in the same way
     * as gameName.
     */
    public String gameId;

    public FeedAdView(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Needs container to be set, because its context is used for inflating. The outer item is
     * inflated with no parent and is attached later in showAd. The inner native layout goes into
     * adContainer, and the image, logo, title and description views are kept for filling.
     */
    private void inflateAdView() {
        feedView = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
        View line = feedView.findViewById(R.id.cmgame_sdk_ad_bottom_line);
        line.setVisibility(View.GONE);
        contentLayout = feedView.findViewById(R.id.cmgame_sdk_content_layout);
        adContainer = feedView.findViewById(R.id.cmgame_sdk_ad_container);
        View child = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null, false);
        imageView = child.findViewById(R.id.cmgame_sdk_flow_ad_image);
        logoView = child.findViewById(R.id.cmgame_sdk_ad_logo);
        titleView = child.findViewById(R.id.cmgame_sdk_ad_title);
        descView = child.findViewById(R.id.cmgame_sdk_ad_desc);
        adContainer.addView(child);
    }

    /**
     * Returns true only when an ad was taken and bound. It returns false with the container hidden
     * when the queue is empty or when binding throws.
     */
    public boolean showAd(ViewGroup container, String gameName, String gameId) {
        this.container = container;
        this.gameName = gameName;
        this.gameId = gameId;

        if (ads.isEmpty()) {
            LogHelper.info("gamesdk_ttFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            this.container.setVisibility(View.GONE);
            // This load does not show its result. The caller has to call showAd again once the ad
            // has arrived.
            loadAdOnly();
            return false;
        }
        // The inflated views are reused across calls. Only a dismissAd in between forces a new
        // inflation.
        if (feedView == null) {
            inflateAdView();
        }
        try {
            TTFeedAd ttFeedAd = ads.get(0);
            // The ad is removed before binding, so if binding throws, that ad is dropped rather
            // than tried again.
            ads.remove(0);

            // The image loads only when the list has one and its first URL is non-empty.
            if (ttFeedAd != null && ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()
                    && !TextUtils.isEmpty(ttFeedAd.getImageList().get(0).getImageUrl())) {
                ImageLoader.loadImage(AppContext.getContext(), ttFeedAd.getImageList().get(0).getImageUrl(), imageView);
            }
            descView.setText(ttFeedAd.getDescription());
            titleView.setText(ttFeedAd.getTitle());
            logoView.setImageBitmap(ttFeedAd.getAdLogo());

            // The same list, holding only the image view, is passed to the SDK in both view-list
            // parameters.
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(imageView);

            feedView.setVisibility(View.VISIBLE);
            // Removing first keeps a second showAd from adding the view twice. Adding a view that
            // already has a parent throws IllegalStateException.
            this.container.removeView(feedView);
            this.container.addView(feedView);
            this.container.setVisibility(View.VISIBLE);

            //将广告和视图点击事件绑定
            ttFeedAd.registerViewForInteraction(contentLayout, clickViewList, clickViewList, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogHelper.debug("gamesdk_ttFeedAd", "onAdClicked and mCodeId: " + codeId);
                    // Action 2 is reported for both kinds of click, 1 for a show, and 21 for a
                    // load error.
                    reportAdAction((byte) 2);
                    AdActionTracker.trackAdAction(gameId, 13, 2);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    LogHelper.debug("gamesdk_ttFeedAd", "onAdCreativeClick and mCodeId: " + codeId);
                    reportAdAction((byte) 2);
                    AdActionTracker.trackAdAction(gameId, 13, 2);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    LogHelper.debug("gamesdk_ttFeedAd", "onAdShow and mCodeId: " + codeId);
                    reportAdAction((byte) 1);
                    AdActionTracker.trackAdAction(gameId, 13, 1);
                }
            });
            LogHelper.debug("gamesdk_ttFeedAd", "showAd and type: " + ttFeedAd.getInteractionType() + " title: " + ttFeedAd.getTitle() + " desc: " + ttFeedAd.getDescription() + " url: " + (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty() ? ttFeedAd.getImageList().get(0).getImageUrl() : null));
            // Once an ad has been shown, the next one is preloaded so the following showAd finds
            // the queue filled.
            loadAdOnly();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while binding hides the container, so no half-filled view stays visible.
            this.container.setVisibility(View.GONE);
            LogHelper.error("gamesdk_ttFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Only saves the values and starts a load. The ad appears later, from the load callback.
     */
    public void loadAndShowAd(ViewGroup container, String gameName, String gameId) {
        LogHelper.debug("gamesdk_ttFeedAd", "loadAndShowAd mCodeId:" + codeId);
        this.container = container;
        this.gameName = gameName;
        this.gameId = gameId;
        loadAd(true);
    }

    public void loadAdOnly() {
        loadAd(false);
    }

    /**
     * The slot and the native loader are built once and reused. If the loader cannot be created,
     * the error is reported and the method returns without loading; adNative stays null, so the
     * next call tries again.
     */
    public void loadAd(boolean showWhenLoaded) {
        LogHelper.debug("gamesdk_ttFeedAd", "loadAd mCodeId:" + codeId);
        if (adSlot == null) {
            // Asks for images of 600 by 150 and one ad per load.
            adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150)
                    //奖励的名称
                    .setRewardName("金币")
                    //奖励的数量
                    .setRewardAmount(3)
                    //每次加载的广告数量
                    .setAdCount(1)
                    //用户ID
                    .setUserID("user123")
                    .build();
        }
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();

                ErrorReporter.reportError("createAdNative-游戏退出信息流", 0, e.getMessage());
            }

            if (adNative == null) {
                return;
            }
        }
        // The SDK runs this listener asynchronously, after loadAd has already returned.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogHelper.debug("gamesdk_ttFeedAd", "loadAd onError code: " + code + " message: " + msg);
                reportAdAction((byte) 21);

                ErrorReporter.reportError("onError-游戏退出信息流", code, msg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                // An empty result leaves the queue as it was.
                if (!adList.isEmpty()) {
                    for (TTNativeAd tmpAd : adList) {
                        LogHelper.debug("gamesdk_ttFeedAd", "loadAd onNativeAdLoad imageMode: " + tmpAd.getImageMode() + " title:" + tmpAd.getTitle() + " desc: " + tmpAd.getDescription());
                    }
                    ads.clear();
                    ads.addAll(adList);
                    // Shows with the container and scene values read when the callback runs, not
                    // when the load was requested; after dismissAd (no container) it stays queued.
                    if (showWhenLoaded && container != null) {
                        showAd(container,gameName,gameId);
                    }
                }
            }
        });
    }

    /**
     * Sends one ad action record. Only codeId, the action code and the current gameName vary from
     * one report to the next.
     */
    private void reportAdAction(byte action) {
        gamemoneysdk_sdk_ad_action adAction = new gamemoneysdk_sdk_ad_action();
        // The scene, slot type and network labels are fixed. Only codeId, action and gameName vary.
        adAction.doReportEx("", codeId, "", action, "游戏退出信息流", gameName, "信息流", "穿山甲");
    }

    /**
     * Does nothing if no view was ever inflated. Clearing container also stops a pending
     * show-on-load from showing. The queued ads are kept.
     */
    public void dismissAd() {
        if (feedView != null) {
            LogHelper.debug("gamesdk_ttFeedAd", "dismissAd");
            feedView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            container.removeView(feedView);
            adContainer.removeAllViews();

            contentLayout = null;
            adContainer = null;
            imageView = null;
            logoView = null;
            titleView = null;
            descView = null;
            container = null;

            feedView = null;
        }
    }
}
