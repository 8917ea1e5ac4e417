/*
 * Wraps the TTAdSdk ad library for one game screen. The constructor resolves ad unit ids from the
 * game's H5 extension or from global config, reads per-game switches, and builds one reward-video
 * interaction listener. After that, callers load and show reward, banner and interstitial ads. A
 * reward video loads through ttAdNative into rewardVideoAd; its close callback drops it and loads
 * the next one, and a remote switch can fall back to a full-screen ad when none is ready. Each
 * load and show path stops early once the activity is null, destroyed or finishing, so release()
 * turns them all off.
 */
package com.cmcm.cmgame.ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.ExpressBannerAd;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.RandomUtils;
import com.cmcm.cmgame.utils.X5Helper;

/**
 * 介绍：穿山甲SDK广告封装
 */
public class TTGameAd {
    private static final String TAG = "gamesdk_TTGameAd";
    public Activity activity;
    public TTAdNative ttAdNative;
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Built on the first loadRewardAd call with the reward id current at that moment, then reused;
     * a later change to rewardVideoId does not rebuild it.
     */
    public AdSlot adSlot;
    public String gameName;
    public String gameId;
    public String rewardVideoId;
    /**
     * Read in initAd with default 0. A value of 100 or more means interaction ads only, 0 or less
     * means full-screen only, and anything in between loads both and chooses when showing.
     */
    public int interactionProbability;
    public String fullScreenId;
    /**
     * Replaced on each showRewardAd call; callbacks read this field when they fire, so events go
     * to the most recent caller.
     */
    public RewardAdListener rewardListener;
    public NativeBannerAd nativeBanner;
    public InterstitialNativeAd nativeInteraction;
    public InteractionAd interactionAd;
    /**
     * Created once in initAd when a reward id exists, then attached to each loaded reward video;
     * it turns ad events into reports and rewardListener calls.
     */
    public TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
    public FullScreenAd fullScreenAd;
    /**
     * The value 1 allows the native banner; it is consulted only when loadBannerAd does not take
     * the express path.
     */
    public int showNativeBanner;
    /**
     * The express banner is chosen when this is 1 or isX5ShowAd is true, provided a global express
     * banner id exists.
     */
    public int showExpressBanner; // 是否展示模版Banner;
    public ExpressBannerAd expressBannerAd;
    /**
     * Filled by resolveAdIds; loadInteractionAd uses it only when isX5ShowAd is true.
     */
    public String expressInteractionId; // 模板插屏广告id
    public ViewGroup bannerContainer;
    public ViewGroup interactionContainer;
    /**
     * True only when X5 initialised and the per-game isx5showad setting (default true) holds; it
     * forces the express banner and enables the express interaction path.
     */
    public boolean isX5ShowAd = false;

    /**
     * All setup is delegated to initAd; info may be null, and then global config ids are used.
     */
    public TTGameAd(Activity activity, GameInfo info,
                    ViewGroup bannerContainer,
                    ViewGroup interactionContainer) {
        initAd(activity, info, bannerContainer, interactionContainer);
    }

    /**
     * Ids and containers are stored before the activity check. If the activity is unusable, no
     * settings are read, no TTAdNative is created and no listener is built, so
     * interactionProbability and both banner switches stay at 0.
     */
    private void initAd(Activity activity, GameInfo info,
                        ViewGroup bannerContainer, ViewGroup interactionContainer) {
        this.activity = activity;
        // A null info leaves name and id null, so the per-game lookups below run with a null
        // gameId.
        gameName = info != null ? info.getName() : null;
        gameId = info != null ? info.getGameId() : null;
        resolveAdIds(info);
        this.bannerContainer = bannerContainer;
        this.interactionContainer = interactionContainer;
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "initAd error activity is null");
            return;
        }
        // AdActionTracker.getValue returns the per-game setting or the given default; these ints
        // decide later which banner and interstitial paths run.
        interactionProbability = AdActionTracker.getValue(gameId,
                "interaction_ad_probability",
                0, int.class);
        showNativeBanner = AdActionTracker.getValue(gameId,
                "show_native_banner",
                1, int.class);
        showExpressBanner = AdActionTracker.getValue(gameId,
                "show_express_banner", 1,
                int.class);
        // Short-circuit: the per-game flag is read only when X5 initialised.
        isX5ShowAd = X5Helper.isX5InitSuccess() &&
                AdActionTracker.getValue(gameId, "isx5showad"
                        , true, boolean.class);
        LogHelper.info(TAG, "initAd gameId: " + gameId
                + " mInteractionAdProbability: " + interactionProbability
                + " mShowNativeBanner: " + showNativeBanner
                + " mShowExpressBanner: " + showExpressBanner
                + " mIsX5ShowAD：" + isX5ShowAd
        );
        // If creation throws, ttAdNative stays null and loadRewardAd returns before requesting any
        // ad.
        try {
            // 创建TTAdNative对象,createAdNative(Context
            // context) banner广告context需要传入Activity对象
            ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.reportError("createAdNative-游戏激励视频", 0, ex.getMessage());
        }
        // Retries the global reward id when the resolved one is still empty.
        if (TextUtils.isEmpty(rewardVideoId)) {
            rewardVideoId = GameDataConfig.getRewardVideoId();
        }
        // Built only when a reward id exists, since loadRewardAd refuses to load without one; the
        // null check keeps an existing listener.
        if (!TextUtils.isEmpty(rewardVideoId) && rewardInteractionListener == null) {
            rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                // Per-showing flags: rewardVerified is set by onVideoComplete or onRewardVerify
                // and read at close, and videoBarClicked limits the extra click report to the
                // first click.
                public boolean rewardVerified = false;
                public boolean videoBarClicked = false;

                @Override
                public void onAdShow() {
                    // Reset at every showing, so each ad starts unclicked and unrewarded.
                    rewardVerified = false;
                    videoBarClicked = false;
                    LogHelper.debug(TAG, "rewardVideoAd show mRewardVideoADId: " + rewardVideoId);
                    reportAdEvent((byte) 1);
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    LogHelper.debug(TAG, "rewardVideoAd onAdVideoBarClick");
                    // The first bar click of a showing reports event 5 as well as 2; later clicks
                    // report only 2.
                    if (!videoBarClicked) {
                        reportAdEvent((byte) 5);
                    }
                    videoBarClicked = true;
                    reportAdEvent((byte) 2);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    // The H5 game activity can flag a close to be handled separately. The flag is
                    // cleared inside the branch, so it affects only one close.
                    boolean clearFlag = false;
                    if (activity instanceof H5GameActivity) {
                        clearFlag = ((H5GameActivity) activity).getClearTTRewardFlag();
                    }
                    LogHelper.debug(TAG, "rewardVideoAd onAdClose clearTTRewardFlag: " + clearFlag);
                    // With the flag set, only the close is forwarded. Otherwise the close is
                    // forwarded, and when neither completion nor verification arrived,
                    // onAdPlayComplete is sent as well.
                    if (clearFlag) {
                        ((H5GameActivity) activity).setClearTTRewardFlag(false);

                        reportAdEvent((byte) 29);
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }
                    } else {
                        reportAdEvent((byte) 20);
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }
                        if (!rewardVerified) {
                            reportAdEvent((byte) 27);
                            if (rewardListener != null) {
                                rewardListener.onAdPlayComplete();
                            }
                        }
                    }
                    // Detaching and dropping the shown ad makes showRewardAd find no ready ad
                    // until the reload below delivers one.
                    if (rewardVideoAd != null) {
                        rewardVideoAd.setRewardAdInteractionListener(null);
                        rewardVideoAd = null;
                    }
                    //播放完毕关闭后后，提前加载下一次广告源
                    loadRewardAd();
                }

                @Override
                public void onVideoComplete() {
                    // Marks the showing as rewarded, so onAdClose skips its extra completion call.
                    rewardVerified = true;
                    LogHelper.debug(TAG, "rewardVideoAd onVideoComplete");
                    reportAdEvent((byte) 22);
                    if (rewardListener != null) {
                        rewardListener.onAdPlayComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    LogHelper.debug(TAG, "rewardVideoAd onVideoError");
                    reportAdEvent((byte) 26);
                    if (rewardListener != null) {
                        rewardListener.onAdError();
                    }
                }

                @Override
                public void onRewardVerify(boolean verify, int amount, String name) {
                    // The flag is set whatever verify holds.
                    rewardVerified = true;
                    LogHelper.debug(TAG, "rewardVideoAd onRewardVerify verify: " + verify +
                            " amount: " + amount + " name: " + name);
                    reportAdEvent((byte) 23);
                }

                @Override
                public void onSkippedVideo() {
                    LogHelper.debug(TAG, "rewardVideoAd has onSkippedVideo");
                    reportAdEvent((byte) 25);
                    if (rewardListener != null) {
                        rewardListener.onSkippedVideo();
                    }
                }
            };
        }
    }

    /**
     * Each of the three ids takes the H5 extension value when non-empty and the global config
     * value otherwise. For example, an extension with a reward id but an empty full-screen id
     * yields the extension reward id and the config full-screen id.
     */
    private void resolveAdIds(GameInfo info) {
        if (info == null) {
            rewardVideoId = GameDataConfig.getRewardVideoId();
            fullScreenId = GameDataConfig.getFullVideoId();
            expressInteractionId = GameDataConfig.getExpressInteractionId();
        } else {
            String rewardId = null;
            if (null != info.getH5Extend()) {
                rewardId = info.getH5Extend().getRewardVideoID();
            }
            if (TextUtils.isEmpty(rewardId)) {
                rewardVideoId = GameDataConfig.getRewardVideoId();
            } else {
                rewardVideoId = rewardId;
            }

            String fullId = null;
            if (null != info.getH5Extend()) {
                fullId = info.getH5Extend().getFullVideoID();
            }
            if (TextUtils.isEmpty(fullId)) {
                fullScreenId = GameDataConfig.getFullVideoId();
            } else {
                fullScreenId = fullId;
            }
            String expressId = null;
            if (null != info.getH5Extend()) {
                expressId = info.getH5Extend().getExpressInteractionID();
            }
            if (TextUtils.isEmpty(expressId)) {
                expressInteractionId = GameDataConfig.getExpressInteractionId();
            } else {
                expressInteractionId = expressId;
            }
        }
    }

    /**
     * Requests a reward video asynchronously; on success the ad goes into rewardVideoAd with the
     * shared listener, and showRewardAd consumes it. It runs after each close and after each
     * failed show, which keeps one ad preloaded.
     */
    public void loadRewardAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "loadRewardAd activity destroyed");
            return;
        }
        LogHelper.debug(TAG, "loadRewardAd mRewardVideoADId: " + rewardVideoId);
        // With no id, nothing is requested and only an event is reported.
        if (TextUtils.isEmpty(rewardVideoId)) {
            reportAdEvent((byte) 28);
            return;
        }
        if (adSlot == null) {
            LogHelper.debug(TAG, "loadRewardAd init ad slot and mRewardVideoADId: " + rewardVideoId);
            adSlot = new AdSlot.Builder()
                    .setCodeId(rewardVideoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("增加玩游戏次数") // 奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("")//用户id,必传参数
                    .setMediaExtra("") //附加参数,可选
                    .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或TTAdConstant.VERTICAL
                    .setExpressViewAcceptedSize(500, 500)//期望模板广告view的size,单位dp
                    .build();
        }
        // Checked after the slot is built, so adSlot is set even when no request can be made.
        if (ttAdNative == null) {
            LogHelper.error(TAG, "loadRewardAd init mTTAdNative is null");
            return;
        }
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogHelper.error(TAG, "loadRewardAd onError code: " + code + " message: " + message);
                // When the remote replace_rewardvideo switch (default false) is on, a full-screen
                // ad is preloaded so showRewardAd can fall back to it. Reading the switch is
                // guarded, so a failure only logs.
                reportAdEvent((byte) 21);
                ErrorReporter.reportError("onError-游戏激励视频", code, message);
                //加载激励视频失败兜底：加载全屏视频
                try {
                    //是否开启激励视频兜底策略,默认不开启
                    boolean replaceRewardSwitch = AdActionTracker.getValue("", "replace_rewardvideo", false, boolean.class);
                    if (replaceRewardSwitch) {
                        //加载全屏视频广告
                        loadFullScreenAd();
                    }
                } catch (Exception ex) {
                    LogHelper.error(TAG, "loadRewardAd onError exception: " + ex.getMessage());
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogHelper.debug(TAG, "loadRewardAd onRewardVideoAdLoad");
                // Replaces any earlier unshown ad. The new ad gets the shared listener, so its
                // events reach the current rewardListener.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            }

            @Override
            public void onRewardVideoCached() {
                LogHelper.debug(TAG, "loadRewardAd onRewardVideoCached");
            }
        });
    }

    /**
     * Returns true only when a preloaded reward video was shown. In every other case, a successful
     * full-screen fallback included, it reports event 4, starts a new load and returns false.
     */
    public boolean showRewardAd(RewardAdListener rewardAdListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "showTTRewardAd activity destroyed");
            return false;
        }
        // Stored before the ready check, so callbacks of the ad about to show reach this caller.
        this.rewardListener = rewardAdListener;
        if (this.rewardListener != null) {
            this.rewardListener.setAdChannel("穿山甲");
        }
        if (rewardVideoAd != null) {
            //在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
            //该方法直接展示广告
            rewardVideoAd.showRewardVideoAd(activity);
            return true;
        }
        //不符合兜底条件直接提示暂无广告
        boolean replaceRewardSwitch = AdActionTracker.getValue("", "replace_rewardvideo", false, boolean.class);

        boolean isShowAdResult = false;
        // The wrapper forwards each callback to rewardListener as it stands at call time, so the
        // full-screen ad reports to the same caller; setAdChannel only stores the value inside the
        // wrapper.
        if (replaceRewardSwitch) {
            //显示激励视频时走兜底策略，展示全屏视频
            isShowAdResult = showFullScreenAdWithListener(true, new RewardAdListener() {
                public String adChannel;

                @Override
                public void onAdClick() {
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (rewardListener != null) {
                        rewardListener.onAdClose();
                    }
                }

                @Override
                public void onAdError() {
                    if (rewardListener != null) {
                        rewardListener.onAdError();
                    }
                }

                @Override
                public void onAdPlayComplete() {
                    if (rewardListener != null) {
                        rewardListener.onAdPlayComplete();
                    }
                }

                @Override
                public void onAdShow() {
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (rewardListener != null) {
                        rewardListener.onSkippedVideo();
                    }
                }

                @Override
                public void setAdChannel(String adChannel) {
                    this.adChannel = adChannel;
                }
            });
        }
        // A toast tells the user no ad is available when neither path showed one.
        if (!isShowAdResult) {
            //没有显示广告的时候提示暂无广告
            Toast.makeText(activity, "暂无广告", Toast.LENGTH_LONG).show();

        }
        LogHelper.info(TAG, "showTTRewardAd replaceRewardADSwitch: " + replaceRewardSwitch
                + " showFullScreenAdRes: " + isShowAdResult);
        //上报激励视频失败
        reportAdEvent((byte) 4);
        //加载下一次激励视频源
        loadRewardAd();
        return false;
    }

    /**
     * Example: with an express id present, showExpressBanner 0 and isX5ShowAd false, the native
     * branch runs and loads only if a native id exists and showNativeBanner is 1. Each wrapper is
     * created once with bannerContainer and reloaded on later calls.
     */
    public void loadBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "loadBannerAd activity destroyed");
            return;
        }
        String adId = GameDataConfig.getExpressBannerId();
        if (!TextUtils.isEmpty(adId) && (showExpressBanner == 1 || isX5ShowAd)) {
            if (expressBannerAd == null) {
                expressBannerAd = new ExpressBannerAd();
                expressBannerAd.setContainer(bannerContainer);
            }
            expressBannerAd.load(adId, gameName, gameId);
        } else {
            String nativeBannerId = GameDataConfig.getNativeBannerId();
            if (!TextUtils.isEmpty(nativeBannerId) && showNativeBanner == 1) {
                if (nativeBanner == null) {
                    nativeBanner = new NativeBannerAd(activity);
                    nativeBanner.setContainer(bannerContainer);
                }
                nativeBanner.load(nativeBannerId, gameName, gameId);
            }
        }
    }

    /**
     * The native banner is checked before the express one. With neither created, a load starts and
     * false is returned, so a later call can show.
     */
    public boolean showBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "showBannerAd activity destroyed");
            return false;
        }
        if (nativeBanner != null) {
            return nativeBanner.show();
        } else if (expressBannerAd != null) {
            return expressBannerAd.show();
        } else {
            // 需要去加载banner
            loadBannerAd();
            return false;
        }
    }

    /**
     * Uses the same order as showBannerAd. With no wrapper, the container itself is hidden if
     * present.
     */
    public void hideBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "hideBannerAd activity destroyed");
            return;
        }
        if (nativeBanner != null) {
            nativeBanner.hide();
        } else if (expressBannerAd != null) {
            expressBannerAd.hide();
        } else if (bannerContainer != null) {
            // 判空下
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads only what showInterstitialAd may pick: probability 100 loads interaction only, 0 loads
     * full-screen only, and 40 loads both so either can act as fallback.
     */
    public void loadInterstitialAd() {
        if (interactionProbability >= 100) {
            loadInteractionAd();
        } else if (interactionProbability <= 0) {
            loadFullScreenAd();
        } else {
            loadInteractionAd();
            loadFullScreenAd();
        }
    }

    /**
     * At the bounds only one kind is tried, with no fallback.
     */
    public boolean showInterstitialAd() {
        if (interactionProbability >= 100) {
            return showInteractionAd();
        }
        if (interactionProbability <= 0) {
            return showFullScreenAd();
        }
        // The draw decides which kind goes first and the other becomes the fallback. With
        // probability 30, a draw of 17 tries interaction then full-screen, and a draw of 64 tries
        // full-screen then interaction.
        int random = RandomUtils.randomInt(100);
        if (random <= interactionProbability) {
            boolean showRes = showInteractionAd();
            if (!showRes) {
                return showFullScreenAd();
            }
            return true;
        }
        boolean showRes = showFullScreenAd();
        if (!showRes) {
            return showInteractionAd();
        }
        return true;
    }

    /**
     * 加载穿山甲插屏
     */
    private boolean loadInteractionAd() {
        // The express interaction path needs both an express id and isX5ShowAd. Otherwise the
        // native interstitial needs interactionContainer and a global interaction id, and false is
        // returned when either is missing.
        LogHelper.debug(TAG, "loadInteractionAd");
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "loadRealInteractionAd activity destroyed");
            return false;
        }
        if (!TextUtils.isEmpty(expressInteractionId) && isX5ShowAd) {
            if (interactionAd == null) {
                interactionAd = new InteractionAd(this.activity);
            }
            interactionAd.load(expressInteractionId, gameName, gameId);
            return true;
        } else {
            if (interactionContainer == null) {
                LogHelper.info(TAG, "loadInteractionAd error mInteractionAdContainer is null");
                return false;
            }
            String interactionAdId = GameDataConfig.getInteractionAdId();
            if (TextUtils.isEmpty(interactionAdId)) {
                return false;
            }
            if (nativeInteraction == null) {
                nativeInteraction = new InterstitialNativeAd(interactionContainer);
            }
            // Exceptions from setup are only printed, and true is still returned.
            try {
                nativeInteraction.setup(interactionAdId, gameName, gameId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    }

    /**
     * 展示穿山甲插屏
     */
    private boolean showInteractionAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "showRealInteractionAd activity destroyed");
            return false;
        }
        // The express wrapper takes priority and counts as shown whenever it exists, without a
        // result from show(); the native wrapper reports its own result.
        if (interactionAd != null) {
            interactionAd.show();
            return true;
        }
        if (nativeInteraction != null) {
            return nativeInteraction.tryShow(activity);
        }
        // With no wrapper yet, a load starts so a later call can succeed.
        LogHelper.info(TAG, "showTrulyInteractionAd fail to reload InteractionAd");
        loadInteractionAd();
        return false;
    }

    /**
     * 加载穿山甲全屏广告
     */
    private void loadFullScreenAd() {
        // Creates the wrapper once and reloads it with fullScreenId on each call. Without an id
        // nothing is created, so showFullScreenAdWithListener keeps returning false and retrying
        // the load.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "loadFullScreenAD activity destroyed");
            return;
        }
        if (TextUtils.isEmpty(fullScreenId)) {
            LogHelper.info(TAG, "loadFullScreenAD fullScreenAdID is null");
            return;
        }
        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenAd(activity);
        }
        fullScreenAd.load(fullScreenId, gameName, gameId);
    }

    /**
     * 展示穿山甲全屏广告
     */
    private boolean showFullScreenAd() {
        // Interstitial use: not standing in for a reward video, and with no listener.
        return showFullScreenAdWithListener(false, null);
    }

    /**
     * Shared by the interstitial path and the reward fallback. With no wrapper it starts a load
     * and returns false, so a show fails unless a full-screen load ran earlier.
     */
    private boolean showFullScreenAdWithListener(boolean insteadRewardAD, RewardAdListener adListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHelper.info(TAG, "showFullScreenAD activity destroyed");
            return false;
        }
        if (fullScreenAd != null) {
            boolean showRes = fullScreenAd.show(insteadRewardAD, adListener);
            LogHelper.info(TAG, "showFullScreenAD showRes: " + showRes);
            return showRes;
        }
        LogHelper.info(TAG, "showFullScreenAD fail to reload fullScreeAd");
        loadFullScreenAd();
        return false;
    }

    /**
     * 释放资源（避免内存泄漏，释放activity的引用）
     */
    public void release() {
        // Clearing activity first makes every guarded method return early from now on. Each
        // wrapper is released and dropped, and the reward ad is detached from the listener.
        activity = null;
        adSlot = null;
        ttAdNative = null;
        rewardInteractionListener = null;
        if (rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }
        if (fullScreenAd != null) {
            fullScreenAd.release();
            fullScreenAd = null;
        }
        if (nativeBanner != null) {
            nativeBanner.release();
            nativeBanner = null;
        }
        if (interactionAd != null) {
            interactionAd.release();
            interactionAd = null;
        }
        if (expressBannerAd != null) {
            expressBannerAd.release();
            expressBannerAd = null;
        }
        if (nativeInteraction != null) {
            nativeInteraction.release();
            nativeInteraction = null;
        }
    }

    /**
     * Each report carries gameName, rewardVideoId and fixed reward-video labels; only the action
     * byte varies.
     */
    private void reportAdEvent(byte adAction) {
        gamemoneysdk_sdk_ad_action report = new gamemoneysdk_sdk_ad_action();
        report.doReportEx(gameName, rewardVideoId, "", adAction,
                "游戏激励视频", gameName, "激励视频", "穿山甲");
    }

    /**
     * True only when the native interstitial exists and its hasAd field is set; express
     * interaction ads are not considered.
     */
    public boolean isNativeInteractionReady() {
        return nativeInteraction != null && nativeInteraction.hasAd;
    }

}
