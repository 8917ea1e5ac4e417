package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.ExpressConfig;
import com.cmcm.cmgame.utils.AdActionTracker;

/**
 * The ad ids, from the app info's TTInfo (null before init or without TT ids). The app info has no
 * native feed or banner ids; its one in-game interstitial id serves both interstitial loaders.
 */
public class GameDataConfig {
    private static CmGameAppInfo.TTInfo tt() {
        CmGameAppInfo info = CmGameSdk.getCmGameAppInfo();
        return info == null || info.getTtInfo() == null ? new CmGameAppInfo.TTInfo() : info.getTtInfo();
    }

    public static String getGameLoadExpressId() {
        return tt().gameLoad_EXADId;
    }

    public static String getRewardVideoId() {
        return tt().rewardVideoId;
    }

    public static String getFullVideoId() {
        return tt().fullVideoId;
    }

    public static String getExpressInteractionId() {
        return tt().expressInteractionId;
    }

    public static String getInteractionAdId() {
        return tt().expressInteractionId;
    }

    public static String getGameEndFeedId() {
        return tt().gameEndExpressFeedAdId;
    }

    public static String getGameEndNativeFeedId() {
        return null;
    }

    public static String getExpressBannerId() {
        return tt().expressBannerId;
    }

    public static String getNativeBannerId() {
        return null;
    }

    public static String getGameListExpressFeedId() {
        return tt().gameListExpressFeedId;
    }

    public static String getGameListFeedId() {
        return null;
    }

    public static String getGamelistExpressInteractionId() {
        return tt().gamelistExpressInteractionId;
    }

    /** The express ad size that the game centre's server sets ("express_size"), or null. */
    public static ExpressConfig getConfig() {
        return AdActionTracker.getValue("", "express_size", null, ExpressConfig.class);
    }
}
