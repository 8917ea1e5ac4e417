/*
 * Loads native interstitial ads for a game and shows them, one at a time, inside a view group
 * supplied by the caller. The constructor finds the ad's child views and sizes them. setup then
 * stores the ad position and game identifiers and starts a load; it must run before any loading,
 * because loadAd reads posId. Loaded ads go into a queue; the first one is bound to the views and
 * registered for click and show tracking. Closing or hiding the ad moves on to the next queued ad,
 * or requests more when the queue is empty. tryShow shows or hides the root view based on hasAd.
 */
package com.cmcm.cmgame.ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.AdActionTracker;

import java.util.ArrayList;
import java.util.List;

//游戏内原生插屏广告
public class InterstitialNativeAd {

    private static final String TAG = "gamesdk_InterAD";

    /**
     * Set true when an ad is bound to the views. Set false when the queue is empty or loading
     * gives up. tryShow reads it to decide visibility.
     */
    public boolean hasAd = false;
    /**
     * tryShow checks only that this list is non-empty; initAdPriority ensures one default entry.
     */
    public List<String> adPriorities = new ArrayList<>();
    public TTAdNative adNative;
    public ViewGroup rootView;
    public AdSlot adSlot;
    public TTAdNative.NativeAdListener adListener;
    public String posId;
    /**
     * Counts retries after load errors. With values 0, 1 and 2 onError retries, so at most three
     * retries follow the first failure before it gives up and resets to 0.
     */
    public int retryCount = 0;
    public ImageView iconView;
    public ImageView imageView;
    public TextView titleView;
    /**
     * Per-ad flag so the show event is reported once per bound ad. registerAdView clears it.
     */
    public boolean reported = false;
    public TextView descriptionView;
    public Button downloadButton;
    public Button detailButton;
    public ImageView logoView;


    /**
     * Queue of loaded ads. onNativeAdLoad appends to it and showNextAd consumes from the head.
     */
    public List<TTNativeAd> nativeAds = new ArrayList<>();
    public String gameName;
    public String gameId;

    /**
     * rootView must contain every view id that initViews looks up, and adjustLayout expects their
     * layout params to be RelativeLayout params.
     */
    public InterstitialNativeAd(ViewGroup rootView) {
        this.rootView = rootView;
        LogHelper.debug(TAG, "mGameName - " + gameName);
        initAdPriority();
        initViews();

    }

    /**
     * Clearing the queue and the slot forces loadAd to build a new slot for the new posId.
     */
    public void setup(String posId, String gameName, String gameId) {
        this.posId = posId;
        this.gameName = gameName;
        this.gameId = gameId;
        resetAd();
    }

    private void resetAd() {
        nativeAds.clear();
        adSlot = null;
        loadAd();
    }

    /**
     * 触发加载广告。
     * 若posId为空，直接返回；
     */

    private void loadAd() {
        // An empty posId skips loading entirely, so no ad ever becomes available.
        if (posId.isEmpty()) {
            return;
        }
        // The client and slot are rebuilt only when either one is missing; resetAd and release
        // null them to force this.
        if (adNative == null || adSlot == null) {
        	// If creation throws, the slot is still built below, but no request is sent unless an
        	// earlier client exists.
        	try {
	            adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
	        } catch (Exception e) {
	            e.printStackTrace();
	            ErrorReporter.reportError("createAdNative-游戏内插屏", 0, e.getMessage());
	        }
	        adSlot = new AdSlot.Builder()
	                .setCodeId(posId)
	                .setSupportDeepLink(true)
	                .setNativeAdType(2)
	                .setImageAcceptedSize(720, 380)
	                .setRewardName("金币") //奖励的名称
	                .setRewardAmount(3)  //奖励的数量
	                .setAdCount(1)
	                .setUserID("user123")//用户id
	                .build();
            LogHelper.debug(TAG, "initAd mTTPosId: " + posId);
        }
        // A new listener is made on each call. onError retries through the adListener field, so
        // retries use the current listener and slot.
        adListener = new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                LogHelper.debug(TAG, "loadH5Interaction onError - code: " + code + " message: " + message);
                if (retryCount < 3) {
                    retryCount++;
                    if (adNative != null) {
                        adNative.loadNativeAd(adSlot, adListener);
                    }
                } else {
                    retryCount = 0;
                    hasAd = false;
                    reportActionCode((byte) 21);
                    ErrorReporter.reportError("onError-游戏内插屏", code, message);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ttNativeAds) {
                // An empty result leaves hasAd false and does not retry.
                if (ttNativeAds == null || ttNativeAds.size() <= 0) {
                    hasAd = false;
                    return;
                }
                // Appends rather than replaces, so ads left from earlier loads stay ahead in the
                // queue.
                nativeAds.addAll(ttNativeAds);
                for (TTNativeAd nativeAd : nativeAds) {
                    LogHelper.debug(TAG, "loadH5Interaction onNativeAdLoad mTTPosId: " + posId + " size: " + nativeAd.getTitle());
                }
                showNextAd();
            }
        };
        if (adNative != null) {
            adNative.loadNativeAd(adSlot, adListener);
        }
        retryCount = 0;
    }

    /**
     * Shows the head of the queue if there is one. Otherwise it requests more ads, which are shown
     * on arrival by onNativeAdLoad. Any exception is printed and swallowed.
     */
    private void showNextAd() {
        try {
            if (nativeAds != null && nativeAds.size() > 0) {
                hasAd = true;
                TTNativeAd nativeAd = nativeAds.get(0);
                bindAd(nativeAd);
                registerAdView(nativeAd);
                // The ad is removed only after binding and registering, so the next call shows the
                // following ad.
                nativeAds.remove(nativeAd);
                retryCount = 0;
            } else {
                hasAd = false;
                // Reuses the existing client, slot and listener when all three are present. After
                // release they are null, so loadAd recreates them.
                if (adNative != null && adSlot != null && adListener != null) {
                    adNative.loadNativeAd(adSlot, adListener);
                    retryCount = 0;
                } else {
                    loadAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasAdPriorities() {
        return adPriorities != null && !adPriorities.isEmpty();
    }

    private void initAdPriority() {
        if (adPriorities.isEmpty()) {
            adPriorities.add("key_ad_tt");
            LogHelper.debug(TAG, "initAdPriority default ad：key_ad_tt");
        } 
    }

    private void initViews() {
        this.imageView = rootView.findViewById(R.id.cmgame_sdk_image_view_ad);
        this.iconView = rootView.findViewById(R.id.cmgame_sdk_icon_ad);
        this.titleView = rootView.findViewById(R.id.cmgame_sdk_ad_title);
        this.descriptionView = rootView.findViewById(R.id.cmgame_sdk_text_ad);
        this.downloadButton = rootView.findViewById(R.id.cmgame_sdk_button_ad_download);
        this.detailButton = rootView.findViewById(R.id.cmgame_sdk_button_ad_detail);
        this.logoView = rootView.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);
        RelativeLayout closeAdButton = rootView.findViewById(R.id.cmgame_sdk_close_button_area);

        // The close area hides the root as INVISIBLE and immediately prepares the next ad for the
        // next tryShow.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootView != null) {
                    rootView.setVisibility(View.INVISIBLE);
                    showNextAd();
                }
            }
        });
        adjustLayout();
    }

    private void adjustLayout() {
        // The image height is 0.527 of the screen width; for example, 1080 px wide gives 569 px.
        // The logo's top margin is that height minus 30 dp, which places it 30 dp above the image
        // bottom (569 - 90 = 479 px at density 3).
        int imageViewHeight = (int) (DeviceUtils.getWidth(AppContext.getContext()) * 0.527);
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageViewParams.height = imageViewHeight;
        imageView.setLayoutParams(imageViewParams);

        int logoViewTopMargin = (int) (imageViewHeight - DeviceUtils.dip2px(AppContext.getContext(), 30f));
        RelativeLayout.LayoutParams logoViewParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        logoViewParams.topMargin = logoViewTopMargin;
        logoView.setLayoutParams(logoViewParams);
    }

    private void registerAdView(TTNativeAd nativeAd) {
        // Cleared before registering so the newly bound ad's first show is reported.
        reported = false;
        // 同一组View既作为可点击View，也作为创意View
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(imageView);
        clickViewList.add(downloadButton);
        clickViewList.add(detailButton);
        clickViewList.add(iconView);
        clickViewList.add(titleView);
        clickViewList.add(descriptionView);

        // Both click callbacks send the same action code and tracker arguments, so a click is
        // counted the same way whichever path the SDK reports.
        nativeAd.registerViewForInteraction(rootView,
                clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        LogHelper.debug(TAG, "onAdClicked");
                        String title = "";
                        if (ad != null) {
                            title = ad.getTitle();
                        }
                        sendReport((byte) 2, title);
                        AdActionTracker.trackAdAction(gameId, 5, 2);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        LogHelper.debug(TAG, "onAdCreativeClick");
                        String title = "";
                        if (ad != null) {
                            title = ad.getTitle();
                        }
                        sendReport((byte) 2, title);
                        AdActionTracker.trackAdAction(gameId, 5, 2);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        String title = "";
                        if (ad != null) {
                            title = ad.getTitle();
                        }
                        // onAdShow may fire more than once for the same ad; only the first call
                        // after registration sends a report.
                        if (!reported) {
                            reported = true;
                            LogHelper.debug(TAG, "onAdShow mTTPosId: " + posId);
                            sendReport((byte) 1, title);
                            AdActionTracker.trackAdAction(gameId, 5, 1);
                        } else {
                            LogHelper.debug(TAG, "onAdShow and not report");
                        }
                    }
                });
    }

    /**
     * Each image loads only when its URL is non-empty; otherwise the view keeps the previous ad's
     * image. An exception partway through leaves the ad partly bound.
     */
    private void bindAd(TTNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        try {
            LogHelper.debug(TAG, "bindTouTiaoAd mTTPosId: " + posId);
            if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().getImageUrl())) {
                ImageLoader.loadImage(AppContext.getContext(), nativeAd.getIcon().getImageUrl(), iconView);
            }
            if (nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0 && !TextUtils.isEmpty(nativeAd.getImageList().get(0).getImageUrl())) {
                ImageLoader.loadImage(AppContext.getContext(), nativeAd.getImageList().get(0).getImageUrl(), imageView);
            }
            descriptionView.setText(nativeAd.getDescription());
            titleView.setText(nativeAd.getTitle());
            logoView.setImageBitmap(nativeAd.getAdLogo());
            // 4: 下载类广告
            if (nativeAd.getInteractionType() == 4) {
                downloadButton.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                detailButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the root if an ad is bound and hides it with GONE otherwise. When there is no ad, it
     * reports the no-ad action code.
     */
    private boolean showAdView(Activity activity) {
        rootView.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        if (!hasAd) {
            reportActionCode((byte) 4);
        }
        return hasAd;
    }

    private void reportActionCode(byte actionCode) {
        sendReport(actionCode, "");
    }

    /**
     * Every report carries the game name, posId, the given title and code, plus fixed labels for
     * this ad type.
     */
    private void sendReport(byte actionCode, String adTitle) {
        gamemoneysdk_sdk_ad_action action = new gamemoneysdk_sdk_ad_action();
        action.doReportEx(gameName, posId, adTitle, actionCode, "游戏内插屏", gameName, "插屏", "穿山甲");
    }

    /**
     * Returns true only when an ad was bound and made visible.
     */
    public boolean tryShow(Activity activity) {
        if (hasAdPriorities()) {
            return showAdView(activity);
        }
        return false;
    }

    /**
     * Drops the client, slot and listener but keeps the queued ads and views. A later empty-queue
     * showNextAd rebuilds them through loadAd.
     */
    public void release() {
        adSlot = null;
        adNative = null;
        adListener = null;
    }

	/**
	 * Returns true only if the ad was visible. Hiding also advances to the next ad, as the close
	 * area does.
	 */
	public boolean hideAd() {
        if (rootView == null) {
            return false;
        }
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
            showNextAd();
            return true;
        }
        return false;
    }
}
