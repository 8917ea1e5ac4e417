/*
 * A process-wide singleton that loads template feed ads for the game list and hands them out by
 * list position. Positions, callbacks and loaded flags are parallel lists that grow together in
 * showAd, while fetched ads pile up in mTTAds. The ad at index i goes to the position that
 * registered i-th. showAd serves a position at once when an ad exists, and otherwise starts
 * loadAd. Each successful load appends ads, and updateAdViews delivers them to waiting callbacks
 * and may load again. destroyAd clears every list and drops the cached slot and native loader.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表广告管理类
 */

public class ExpressFeedAdManager {
    /**
     * Only grows by appending loaded batches; it is emptied only by destroyAd, which keeps index i
     * tied to the i-th registered position.
     */
    public List<TTNativeExpressAd> mTTAds = new ArrayList<>();
    public List<ExpressAdCallback> mExpressAdCallbacks = new ArrayList<>();
    /**
     * mPositions, mExpressAdCallbacks and mLoadedFlags must keep the same length and order; showAd
     * adds to all three together.
     */
    public List<Integer> mPositions = new ArrayList<>();
    public List<Boolean> mLoadedFlags = new ArrayList<>();
    /**
     * Target count of ads. updateAdViews keeps loading while fewer than this are held.
     */
    public int mNeedLoadAdSize;
    /**
     * True from issuing a request until its listener fires. loadAd resets it first, so early
     * returns leave it false.
     */
    public boolean mIsLoading = false;
    /**
     * Counts error retries; at most one retry follows a failed load before it is reset.
     */
    public int mTryAdTime = 0;
    public String mCodeId;
    public AdSlot mAdSlot;
    public TTAdNative mTTAdNative;
    public static ExpressFeedAdManager instance = null;


    /**
     * 获取模板广告SingleTon
     *
     * @return 最新的单例模板ExpressFeedAdManager Instance
     */
    public static ExpressFeedAdManager getInstance() {
        // Created lazily on the first call; later calls return the same object until the process
        // ends.
        if (instance == null) {
            synchronized (ExpressFeedAdManager.class) {
                if (instance == null) {
                    instance = new ExpressFeedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置模板广告的load数量
     *
     * @param needLoadAdSize 设置模板广告的load数量
     */
    public void setNeedLoadAdSize(int needLoadAdSize) {
        mNeedLoadAdSize = needLoadAdSize;
        // Calls loadAd directly, without the mIsLoading check that showAd applies.
        loadAd();
    }

    /**
     * 展示模板广告
     *
     * @param position         模板显示的位置
     * @param expressAdCallBak 模板显示广告的CallBack
     */
    public void showAd(int position, ExpressAdCallback expressAdCallBak) {
        if (expressAdCallBak == null) {
            return;
        }
        // Indices follow the order of first registration. Example: positions 3 then 7 give 3 index
        // 0 and 7 index 1. With one ad loaded, 3 is served at once and 7 waits for the next load.
        int index = mPositions.indexOf(position);
        if (index > -1) { // 列表中有这个位置的信息流，直接更新
            if (PreferencesUtils.isWriteLogOpen()) {
                LogHelper.info("gamesdk_expressFeedAdM", "showAd position: " + position + " index: " + index + " size: " + mTTAds.size());
            }
            if (mTTAds.size() > index) { // 有广告
                // For an already known position, this call's callback gets the ad directly. It is
                // not stored; updateAdViews keeps using the callback saved at first registration.
                expressAdCallBak.onExpressAdReady(mTTAds.get(index));
                // Marks the slot delivered so updateAdViews will not hand the same ad out again.
                mLoadedFlags.set(index, true);
            } else if (!mIsLoading) {
                loadAd();
            }
        } else {
            // 新信息流
            mPositions.add(position);
            mExpressAdCallbacks.add(expressAdCallBak);
            mLoadedFlags.add(false);
            // The position was just appended and was absent before, so this is the last index.
            int newIndex = mPositions.indexOf(position);
            if (PreferencesUtils.isWriteLogOpen()) {
                LogHelper.info("gamesdk_expressFeedAdM", "showAd position: " + position + " newIndex: " + newIndex + " size: " + mTTAds.size());
            }
            if (mTTAds.size() > newIndex) { // 有广告
                expressAdCallBak.onExpressAdReady(mTTAds.get(newIndex));
                mLoadedFlags.set(newIndex, true);
            } else if (!mIsLoading) { // 无广告则load，load成功后展示
                loadAd();
            }
        }
    }

    /**
     * 销毁模板广告
     */
    public void destroyAd() {
        LogHelper.info("gamesdk_expressFeedAdM", "destroyAd");
        mTTAds.clear();
        mExpressAdCallbacks.clear();
        mPositions.clear();
        mLoadedFlags.clear();
        mAdSlot = null;
        mTTAdNative = null;
    }

    /**
     * 更新模板广告，通知在不同位置的广告可以显示
     */
    private void updateAdViews() {
        // Only indices below both sizes can be paired, since an ad needs a waiting callback and
        // the reverse.
        int size = mTTAds.size();
        int callbackSize = mExpressAdCallbacks.size();
        if (callbackSize > 0) {
            int index = 0;
            while (index < size && index < callbackSize) {
                // Skips slots already served by showAd or an earlier update, so each callback gets
                // its ad once per index.
                if (!mLoadedFlags.get(index)) { // 更新未显示的广告
                    if (PreferencesUtils.isWriteLogOpen()) {
                        LogHelper.info("gamesdk_expressFeedAdM", "updateAd position: " + mPositions.get(index) + " size: " + size);
                    }
                    mExpressAdCallbacks.get(index).onExpressAdReady(mTTAds.get(index));
                    mLoadedFlags.set(index, true);
                }
                index++;
            }
        }
        // Example: a target of 5 with 3 ads held starts another request. Each request asks for 3
        // ads, so the total can exceed the target.
        if (size < mNeedLoadAdSize || size < callbackSize) {
            loadAd();
        }
    }

    /**
     * 加载模板广告，对外提供
     */
    public void loadAd() {
        // Cleared before any check so that every early return below leaves loading off.
        mIsLoading = false;
        // A remote switch that defaults to on; when off, nothing loads and waiting callbacks are
        // never called.
        if (!AdActionTracker.getValue("", "game_list_ad_switch", true, boolean.class)) {
            LogHelper.debug("gamesdk_expressFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }
        mCodeId = GameDataConfig.getGameListExpressFeedId();
        if (TextUtils.isEmpty(mCodeId)) {
            LogHelper.debug("gamesdk_expressFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }
        // The slot is built once and cached until destroyAd. Width is the screen width in dp minus
        // 30, falling back to 330 if that is not positive, and height defaults to 0. When a config
        // exists, both are replaced by its express width and height.
        if (mAdSlot == null) {
            float decoratorsWidth = 30;
            float expressViewWidth = DensityUtil.getWidthInDp(AppContext.getContext()) - decoratorsWidth; //期望模板广告view的宽度
            if (expressViewWidth <= 0) {
                expressViewWidth = 330;
            }
            float expressViewHeight = 0; // 期望模板广告view的高度
            if (GameDataConfig.getConfig() != null) {
                expressViewHeight = GameDataConfig.getConfig().getExpress_height();
                expressViewWidth = GameDataConfig.getConfig().getExpress_width();
            }
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)//广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(600, 150)
                    .setAdCount(3)
                    .build();
        }

        // A failure here is reported and the method returns with mIsLoading false, so a later
        // showAd or setNeedLoadAdSize can try again.
        if (mTTAdNative == null) {
            try {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-" + "游戏列表信息流", 0, e.getMessage());
            }
            if (mTTAdNative == null) {
                return;
            }
        }
        mIsLoading = true;
        LogHelper.debug("gamesdk_expressFeedAdM", "loadAd mCodeId:" + mCodeId + " mNeedLoadAdSize: " + mNeedLoadAdSize);
        mTTAdNative.loadNativeExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mIsLoading = false;
                LogHelper.error("gamesdk_expressFeedAdM", "loadAd onError mTTAds.size: " + mTTAds.size()
                        + " mTryAdTime: " + mTryAdTime + " code: " + code + " message: " + message);
                // Retries once, and only while some registered positions still lack an ad.
                // Otherwise it resets the counter and reports action type 21 plus an error.
                if (mTryAdTime < 1 && mTTAds.size() < mExpressAdCallbacks.size()) {
                    mTryAdTime++;
                    loadAd();
                } else {
                    mTryAdTime = 0;
                    reportEvent((byte) 21);
                    ErrorReporter.reportError("onError-" + "游戏列表信息流", code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                mIsLoading = false;
                mTryAdTime = 0;
                // An empty result starts another load at once. mTryAdTime was just reset, so this
                // path is not counted as an error retry.
                if (ads == null || ads.size() == 0) {
                    LogHelper.debug("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad empty ad");
                    loadAd();
                    return;
                }
                // New ads go after the existing ones, so earlier positions keep their ads and new
                // ones fill the next indices.
                mTTAds.addAll(ads);
                if (PreferencesUtils.isWriteLogOpen()) {
                    LogHelper.debug("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad size: " + ads.size() + " total: " + mTTAds.size());
                }
                updateAdViews();
            }
        });
    }

    public interface ExpressAdCallback {
        /**
         * 广告可展示时回调
         */
        void onExpressAdReady(TTNativeExpressAd ad);
    }

    /**
     * Reports against the last code id read by loadAd.
     */
    private void reportEvent(byte actionType) {
        new gamemoneysdk_sdk_ad_action().doReportEx("", mCodeId, "", actionType,
                "游戏列表信息流","游戏列表信息流", "模板信息流", "穿山甲");
    }
}
