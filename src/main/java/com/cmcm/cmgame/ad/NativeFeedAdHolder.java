/*
 * A RecyclerView holder for a game-list ad slot that reads both feed ids when built. loadAndShowAd
 * uses ExpressFeedAdManager template ads when a template id is configured, and otherwise plain
 * feed ads from FeedListAdManager. It binds whichever ad arrives. The content layout starts
 * collapsed to zero size and gone. It expands only after a template renders or a feed ad binds;
 * null ads, bind errors and dislike choices collapse it again. Show, click and dislike events go
 * to gamemoneysdk_sdk_ad_action and AdActionTracker.
 */
package com.cmcm.cmgame.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告item位置holder
 */

public class NativeFeedAdHolder extends RecyclerView.ViewHolder {
    public ViewGroup contentLayout;
    public FrameLayout adContainer;
    public ImageView imageView;
    public ImageView logoView;
    public TextView descView;
    public TextView titleView;
    /**
     * Inflated once on the first plain feed bind and reused when the holder is recycled.
     */
    public View adView;
    /**
     * Both ids are read once here and used for the empty check and reporting. The path choice in
     * loadAndShowAd reads the template id from config again.
     */
    public String mFeedId;
    public String mExpressFeedId;

    public NativeFeedAdHolder(@NonNull View itemView) {
        super(itemView);
        mFeedId = GameDataConfig.getGameListFeedId();
        mExpressFeedId = GameDataConfig.getGameListExpressFeedId();
        findViews();
    }

    private void findViews() {
        contentLayout = itemView.findViewById(R.id.cmgame_sdk_content_layout);
        adContainer = itemView.findViewById(R.id.cmgame_sdk_ad_container);
        // Collapsing at construction means a slot that never gets an ad takes no space in the
        // list.
        hideContentView();
    }

    private void hideContentView() {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // Zero size is set along with GONE so the row stays collapsed even if the parent measures
        // it.
        layoutParams.height = 0;
        layoutParams.width = 0;
        contentLayout.setVisibility(View.GONE);
        contentLayout.setLayoutParams(layoutParams);
    }

    private void showContentView() {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // Restores full width and content height, undoing hideContentView.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setLayoutParams(layoutParams);
    }

    public void loadAndShowAd(final int position) {
        // Bails out only when both ids are empty; one configured id is enough to try.
        if (TextUtils.isEmpty(mFeedId) && TextUtils.isEmpty(mExpressFeedId)) {
            LogHelper.error("gamesdk_listAd", "loadAndShowAd error codeId is empty");
            hideContentView();
            return;
        }

        // Template ads take priority whenever a template id is configured, even if a plain feed id
        // also exists.
        if (!TextUtils.isEmpty(GameDataConfig.getGameListExpressFeedId())) {
            ExpressFeedAdManager.getInstance().showAd(position,
                    new ExpressFeedAdManager.ExpressAdCallback() {
                        @Override
                        public void onExpressAdReady(TTNativeExpressAd expressAd) {
                            // May run at once inside showAd when an ad is cached, or later after a
                            // load completes.
                            bindExpressAd(expressAd, position);
                        }
                    });
        } else {
            FeedListAdManager.getInstance().showAd(position, new FeedListAdManager.FeedAdConsumer() {
                @Override
                public void onFeedAd(TTFeedAd ttFeedAd) {
                    bindNativeFeedAd(ttFeedAd, position);
                }
            });
        }
    }

    private void bindExpressAd(final TTNativeExpressAd ad, final int position) {
        if (ad == null) {
            LogHelper.info("gamesdk_listAd", "bindExpressFeedAd error ad is empty and mExpressFeedId: " + mExpressFeedId);
            hideContentView();
            return;
        }

        try {
            // The listener is attached before render so that onRenderSuccess, which inserts the
            // view, is not missed.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        LogHelper.debug("gamesdk_listAd", "bindExpressFeedAd onAdClicked and position: " + position + " mExpressFeedId: " + mExpressFeedId);
                    }
                    // Action 1 is a show and action 2 is a click; template ads use tracker code
                    // 12, while plain feed ads below use 9.
                    reportDefaultAction((byte) 2);
                    AdActionTracker.trackAdAction("", 12, 2);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        LogHelper.debug("gamesdk_listAd", "bindExpressFeedAd onAdShow and position: " + position + " mExpressFeedId: " + mExpressFeedId);
                    }
                    reportDefaultAction((byte) 1);
                    AdActionTracker.trackAdAction("", 12, 1);
                }

                // A failed render leaves the container and content layout as they were, so a new
                // holder stays collapsed.
                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (PreferencesUtils.isWriteLogOpen()) {
                        LogHelper.debug("gamesdk_listAd", "bindExpressFeedAd onRenderSuccess and position: " + position + " mExpressFeedId: " + mExpressFeedId);
                    }
                    // Recycled holders may still hold an older ad view, so it is removed before
                    // the rendered one is added.
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    adContainer.setVisibility(View.VISIBLE);
                    showContentView();
                }
            });
            //设置dislike弹窗
            setupDislike(ad, true);
            //模板广告渲染逻辑
            ad.render();
            // Runs after render is requested; the view appears only when onRenderSuccess fires.
            if (PreferencesUtils.isWriteLogOpen()) {
                LogHelper.debug("gamesdk_listAd", "bindExpressFeedAd and position: " + position + " type: " + ad.getInteractionType() + " mExpressFeedId: " + mExpressFeedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the ad container is hidden here; the content layout keeps whatever size it had.
            adContainer.setVisibility(View.GONE);
            LogHelper.error("gamesdk_listAd", "bindExpressFeedAd error and mExpressFeedId: " + mExpressFeedId + " message: " + e.getMessage());
        }
    }

    /**
     * With custom true, as bindExpressAd passes, it installs AdDislikeDialog, or nothing when the
     * ad has no filter words. Otherwise it uses the SDK dislike flow, which needs an Activity
     * context.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean custom) {
        if (custom) {
            List<FilterWord> filterWords = ad.getFilterWords();
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }
            AdDislikeDialog dislikeDialog = new AdDislikeDialog(contentLayout.getContext(), filterWords);
            dislikeDialog.setListener(new AdDislikeDialog.DislikeCallback() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    if (adContainer != null) {
                        // Removes the ad view before collapsing, so a recycled holder will not
                        // show the disliked ad.
                        adContainer.removeAllViews();
                    }
                    String reportStr = "";
                    if (filterWord != null) {
                        reportStr = filterWord.getName();
                    }
                    // Action 10 records a dislike, with the chosen reason name or an empty string
                    // when none was read.
                    reportExpressAction((byte) 10, reportStr);
                    // 用户选择不喜欢原因后，移除广告展示,切换后，然后按照自己的方式处理
                    hideContentView();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // The cast throws ClassCastException if the holder's view was not created with an Activity
        // context.
        ad.setDislikeCallback((Activity) contentLayout.getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                reportExpressAction((byte) 10, value);
                //用户选择不喜欢原因后，移除广告展示,切换后，然后按照自己的方式处理
                hideContentView();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void bindNativeFeedAd(TTFeedAd ad, final int position) {
        if (ad == null) {
            LogHelper.info("gamesdk_listAd", "bindNativeFeedAd error ad is empty and mFeedId: " + mFeedId);
            hideContentView();
            return;
        }

        // The feed layout is inflated once per holder, and its child views are cached for later
        // binds.
        if (adView == null) {
            inflateAdView();
        }
        try {
            // The image is loaded only when the list has one and its first URL is non-empty.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader.loadImage(AppContext.getContext(), ad.getImageList().get(0).getImageUrl(), imageView);
            }
            descView.setText(ad.getDescription());
            titleView.setText(ad.getTitle());
            logoView.setImageBitmap(ad.getAdLogo());
            List<View> mClickViews = new ArrayList<>();
            mClickViews.add(imageView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // contentLayout is the registered container, and the image is both the clickable and
            // the creative view. Both click kinds report the same click action.
            ad.registerViewForInteraction(contentLayout, mClickViews, mClickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogHelper.debug("gamesdk_listAd", "onAdClicked and position: " + position + " mFeedId: " + mFeedId);
                    reportFeedAction((byte) 2);
                    AdActionTracker.trackAdAction("", 9, 2);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    LogHelper.debug("gamesdk_listAd", "onAdCreativeClick and position: " + position + " mFeedId: " + mFeedId);
                    reportFeedAction((byte) 2);
                    AdActionTracker.trackAdAction("", 9, 2);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    LogHelper.debug("gamesdk_listAd", "onAdShow and position: " + position + " mFeedId: " + mFeedId);
                    reportFeedAction((byte) 1);
                    AdActionTracker.trackAdAction("", 9, 1);
                }
            });
            // Expanding only after everything above succeeds; any exception goes to the catch and
            // collapses the slot.
            showContentView();
            LogHelper.debug("gamesdk_listAd", "bindAd and pos: " + position + " type: " + ad.getInteractionType()
                    + " title: " + ad.getTitle() + " desc: " + ad.getDescription()
                    + " url: " + (ad.getImageList() != null && !ad.getImageList().isEmpty() ? ad.getImageList().get(0).getImageUrl() : null));
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("gamesdk_listAd", "bindAd error and mFeedId: " + mFeedId + " message: " + e.getMessage());
            hideContentView();
        }
    }

    private void inflateAdView() {
        // Inflated with no parent, so the root's layout attributes are not applied until it is
        // added to adContainer.
        adView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null);
        imageView = adView.findViewById(R.id.cmgame_sdk_flow_ad_image);
        logoView = adView.findViewById(R.id.cmgame_sdk_ad_logo);
        descView = adView.findViewById(R.id.cmgame_sdk_ad_desc);
        titleView = adView.findViewById(R.id.cmgame_sdk_ad_title);
    }

    private void reportFeedAction(byte actionType) {
        // Plain feed actions report against the id captured when the holder was built.
        new gamemoneysdk_sdk_ad_action().doReportEx("", mFeedId, "", actionType,
                "游戏列表信息流","游戏列表信息流", "信息流", "穿山甲");
    }

    private void reportExpressAction(byte actionType, String reportStr) {
        // Template ad actions report against the template id captured when the holder was built.
        // reportStr carries the dislike reason.
        new gamemoneysdk_sdk_ad_action().doReportEx("", mExpressFeedId, reportStr, actionType,
                "游戏列表信息流","游戏列表信息流", "模板信息流", "穿山甲");
    }

    private void reportDefaultAction(byte actionType) {
        // Show and click events carry no extra text.
        reportExpressAction(actionType, "");
    }
}
