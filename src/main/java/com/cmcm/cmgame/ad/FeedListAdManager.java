/*
 * A singleton that loads list feed ads in batches and hands them to list slots. Three parallel
 * lists (positions, callbacks, shownFlags) share one index per registered slot, and the ad at
 * index i belongs to slot i. showAd registers a new slot or finds an existing one, delivers the ad
 * at once if one exists at that index, and otherwise starts a load when none is in flight. A
 * successful load appends the batch and dispatchLoadedAds fills unserved slots, loading again
 * while ads are fewer than needLoadSize or fewer than the slots. An error is retried once when
 * slots outnumber ads.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;
import com.cmcm.cmgame.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdManager {
    /**
     * Only ever appended to until destroy, so the ad at index i is tied to slot i whatever its
     * position value.
     */
    public List<TTFeedAd> ads = new ArrayList<>();
    public List<FeedAdConsumer> callbacks = new ArrayList<>();
    /**
     * List positions in the order they were registered; indexOf maps a position to its slot index.
     */
    public List<Integer> positions = new ArrayList<>();
    public List<Boolean> shownFlags = new ArrayList<>();
    public AdSlot adSlot;
    public TTAdNative adNative;
    public String codeId;
    /**
     * Minimum number of ads to keep loading toward, even when no slots are waiting.
     */
    public int needLoadSize;
    public boolean loading = false;
    /**
     * Counts consecutive load errors; it is reset on success and after giving up.
     */
    public int retryTime = 0;


    public static FeedListAdManager instance;

    public static FeedListAdManager getInstance() {
        if (instance == null) {
            synchronized (FeedListAdManager.class) {
                if (instance == null) {
                    instance = new FeedListAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Starts a load right away; loadAd itself does not check loading, so this can overlap a
     * request already in flight.
     */
    public void setNeedLoadAdSize(int size) {
        needLoadSize = size;
        loadAd();
    }

    /**
     * Clears the slots and ads and drops the slot and loader so the next loadAd rebuilds them.
     * codeId, needLoadSize, retryTime and loading are kept, and a request already in flight can
     * still append to the cleared list.
     */
    public void destroy() {
        LogHelper.info("gamesdk_ttListFeedAdM", "destroyAd");
        ads.clear();
        callbacks.clear();
        positions.clear();
        shownFlags.clear();
        adSlot = null;
        adNative = null;
    }

    public void loadAd() {
        // Cleared first so that each early return below leaves loading false.
        loading = false;

        if (!AdActionTracker.getValue("", "game_list_ad_switch", true, boolean.class)) {
            LogHelper.debug("gamesdk_ttListFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }

        codeId = GameDataConfig.getGameListFeedId();
        if (TextUtils.isEmpty(codeId)) {
            LogHelper.debug("gamesdk_ttListFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }

        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)   //奖励的数量
                    .setAdCount(3)
                    .setUserID("user123")//用户id
                    .build();
        }

        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-游戏列表信息流", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }

        loading = true;
        LogHelper.debug("gamesdk_ttListFeedAdM", "loadAd mCodeId:" + codeId + " mNeedLoadAdSize: " + needLoadSize);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;
                LogHelper.error("gamesdk_ttListFeedAdM", "loadAd onError"
                        + "mTTAds.size: " + ads.size()
                        + " mTryAdTime: " + retryTime
                        + " code: " + code
                        + " message: " + message);

                // Example: 2 ads, 5 slots and retryTime 0 lead to one retry. A second error gives
                // up, resets retryTime and reports.
                if (retryTime < 1 && ads.size() < callbacks.size()) {
                    ++retryTime;
                    loadAd();
                } else {
                    retryTime = 0;
                    reportEvent((byte) 21);
                    ErrorReporter.reportError("onError-游戏列表信息流", code, message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> feedAdList) {
                loading = false;
                retryTime = 0;
                if (feedAdList == null || feedAdList.size() == 0) {
                    LogHelper.debug("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad empty ad");
                    // An empty batch starts another request at once; retryTime does not limit this
                    // path.
                    loadAd();
                    return;
                }
                ads.addAll(feedAdList);
                LogHelper.debug("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad size: " + feedAdList.size()
                        + " total: " + ads.size());
                dispatchLoadedAds();
            }
        });
    }

    private void dispatchLoadedAds() {
        // 广告加载成功后需要进行数据填充
        // 循环回调加载出来的广告给外部
        int adSize = ads.size();
        int callbackSize = callbacks.size();

        if (callbackSize > 0) {
            int i = 0;
            // Example: with 3 ads and 5 slots, slots 0 to 2 are checked and any already marked
            // shown are skipped. Since 3 < 5, another load follows.
            while (i < adSize && i < callbackSize) {
                if (shownFlags.get(i)) {
                    ++i;
                    continue;
                }
                LogHelper.info("gamesdk_ttListFeedAdM", "updateAd position: " + positions.get(i)
                        + " size: " + adSize);
                callbacks.get(i).onFeedAd(ads.get(i));
                shownFlags.set(i, true);
                ++i;
            }
        }

        // Example: with needLoadSize 6 and 3 ads, another load starts even when no slot is
        // waiting.
        if (adSize < needLoadSize || adSize < callbackSize) {
            loadAd();
        }
    }

    public void showAd(int position, FeedAdConsumer callback) {
        if (callback == null) {
            return;
        }

        // For a known position the ad is delivered again on every call, whatever its shown flag
        // says.
        int index = positions.indexOf(position);
        if (index > -1) {
            LogHelper.info("gamesdk_ttListFeedAdM", "showAd position: " + position
                    + " index: " + index
                    + " size: " + ads.size());
            if (ads.size() > index) {
                callback.onFeedAd(ads.get(index));
                shownFlags.set(index, true);
            } else if (!loading) {
                loadAd();
            }
            return;
        }

        // The three lists are appended together so their indexes stay aligned; the new slot's
        // index is the last one.
        positions.add(position);
        callbacks.add(callback);
        shownFlags.add(false);
        index = positions.indexOf(position);
        LogHelper.info("gamesdk_ttListFeedAdM", "showAd position: " + position
                + " newIndex: " + index
                + " size: " + ads.size());
        if (ads.size() > index) {
            callback.onFeedAd(ads.get(index));
            shownFlags.set(index, true);
        } else if (!loading) {
            loadAd();
        }
    }

    private void reportEvent(byte eventType) {
        new gamemoneysdk_sdk_ad_action().doReportEx(
                "",
                codeId,
                "",
                eventType,
                "游戏列表信息流",
                "游戏列表信息流",
                "信息流",
                "穿山甲");
    }

    /**
     * onFeedAd is called either directly from showAd or from dispatchLoadedAds inside the load
     * callback.
     */
    public interface FeedAdConsumer {
        /**
         * 广告加载成功，返回广告数据，可以在这里去执行广告展示控制
         * @param ad 广告数据
         */
        void onFeedAd(TTFeedAd ad);
    }
}
