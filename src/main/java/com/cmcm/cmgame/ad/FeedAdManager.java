/*
 * A singleton that picks which game-end feed ad to use. An express template ad is used when a
 * game-end feed id is configured; otherwise a native FeedAdView is used when a native feed id is
 * configured. loadAd and showAd both check VIP membership first, which discards both ad objects,
 * and then a remote switch. loadAd only preloads. showAd shows the existing ad object, or creates
 * one that loads and then shows itself. destroy dismisses the views but keeps the ad objects.
 */
package com.cmcm.cmgame.ad;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.cmcm.cmgame.gamedata.GameDataConfig;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.membership.MembershipManager;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.utils.AdActionTracker;

public class FeedAdManager {
    public FeedAdView nativeAd;
    public ExpressFeedAd expressAd;


    public static FeedAdManager instance;

    public static FeedAdManager getInstance() {
        if (instance == null) {
            synchronized (FeedAdManager.class) {
                if (instance == null) {
                    instance = new FeedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The ad objects and their queued ads are kept, so a later showAd can reuse them.
     */
    public void destroy() {
        if (expressAd != null) {
            expressAd.dismissAd();
        }

        if (nativeAd != null) {
            nativeAd.dismissAd();
        }
    }

    public void loadAd() {
        MemberInfoRes memberInfo = MembershipManager.getMemberInfo();
        // For VIP members both ad references are dropped, so any preloaded ad is thrown away.
        if (memberInfo != null && memberInfo.isVip()) {
            expressAd = null;
            nativeAd = null;
            Log.i("gamesdk_ttFeedAdM", "loadAd Vip member not load ad");
            return;
        }

        if (!AdActionTracker.getValue("", "game_end_feed_ad_switch", true, boolean.class)) {
            LogHelper.info("gamesdk_ttFeedAdM", "loadAd switch is off");
            return;
        }

        String codeId = GameDataConfig.getGameEndFeedId();
        // The express id takes priority; the native ad is preloaded only when the express id is
        // empty.
        if (!TextUtils.isEmpty(codeId)) {
            if (expressAd == null) {
                expressAd = new ExpressFeedAd(codeId);
            }
            expressAd.loadAd();
            return;
        }

        codeId = GameDataConfig.getGameEndNativeFeedId();
        if (!TextUtils.isEmpty(codeId)) {
            if (nativeAd == null) {
                nativeAd = new FeedAdView(codeId);
            }
            nativeAd.loadAdOnly();
        }
    }

    public boolean showAd(ViewGroup container, String gameName, String gameId) {
        MemberInfoRes memberInfo = MembershipManager.getMemberInfo();
        if (memberInfo != null && memberInfo.isVip()) {
            expressAd = null;
            nativeAd = null;
            Log.i("gamesdk_ttFeedAdM", "loadAd Vip member not show ad");
            return false;
        }

        if (!AdActionTracker.getValue("", "game_end_feed_ad_switch", true, boolean.class)) {
            LogHelper.info("gamesdk_ttFeedAdM", "showAd switch is off");
            return false;
        }

        // An existing express object is always used first. Its false result (empty queue) still
        // starts a refill load inside it.
        if (expressAd != null) {
            return expressAd.showAd(container, gameName, gameId);
        }

        if (!TextUtils.isEmpty(GameDataConfig.getGameEndFeedId())) {
            expressAd = new ExpressFeedAd(GameDataConfig.getGameEndFeedId());
            // true here means a load-and-show request has started, not that an ad was displayed.
            expressAd.loadAndShowAd(container, gameName, gameId);
            return true;
        }

        // Reached only when there is no express object and no express id is configured.
        if (nativeAd != null) {
            return nativeAd.showAd(container, gameName, gameId);
        }

        if (!TextUtils.isEmpty(GameDataConfig.getGameEndNativeFeedId())) {
            nativeAd = new FeedAdView(GameDataConfig.getGameEndNativeFeedId());
            nativeAd.loadAndShowAd(container, gameName, gameId);
            return true;
        }

        return false;
    }
}
