/*
 * A plain holder that the app fills through setters and the SDK reads. Nothing is validated: unset
 * strings are null, the int 0 and the flags false. appId, appHost and ttInfo have getters; the
 * other values are read as public fields.
 */
package com.cmcm.cmgame.gamedata;

/**
 * What the app tells the game centre: its app id, the game centre's server (appHost), its ad ids
 * and display switches.
 */
public class CmGameAppInfo {
    public String appId;
    /**
     * TokenApi appends "/api/account/login" and "/api/account/token" to this string as it stands,
     * so it must not end with a slash.
     */
    public String appHost;
    /**
     * When null, GameDataConfig reads from an empty TTInfo, so every TT ad id comes back null.
     */
    public TTInfo ttInfo;
    public GDTAdInfo gdtAdInfo;
    public int rewardAdProbability;
    public boolean showLogin;
    public boolean rewarded;
    public boolean screenOn;
    public boolean showBaoQuLogo;
    public boolean showGameMenu;
    public boolean quitGameConfirmRecommand;

    /**
     * AppContext.getAppId returns this for the SDK's requests.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public TTInfo getTtInfo() {
        return ttInfo;
    }

    public void setTtInfo(TTInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    public void setGdtAdInfo(GDTAdInfo gdtAdInfo) {
        this.gdtAdInfo = gdtAdInfo;
    }

    public void setRewardAdProbability(int rewardAdProbability) {
        this.rewardAdProbability = rewardAdProbability;
    }

    public void setShowLogin(boolean showLogin) {
        this.showLogin = showLogin;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setShowBaoQuLogo(boolean showBaoQuLogo) {
        this.showBaoQuLogo = showBaoQuLogo;
    }

    public void setShowGameMenu(boolean showGameMenu) {
        this.showGameMenu = showGameMenu;
    }

    public void setQuitGameConfirmRecommand(boolean quitGameConfirmRecommand) {
        this.quitGameConfirmRecommand = quitGameConfirmRecommand;
    }

    /** Pangle (TT) ad slot ids. */
    public static class TTInfo {
        /**
         * Read by GameDataConfig.getGameLoadExpressId.
         */
        public String gameLoad_EXADId;
        public String rewardVideoId;
        public String fullVideoId;
        public String expressInteractionId;
        public String gameEndExpressFeedAdId;
        public String expressBannerId;
        public String gameListExpressFeedId;
        /**
         * Separate from expressInteractionId; GameDataConfig.getGamelistExpressInteractionId
         * returns this one.
         */
        public String gamelistExpressInteractionId;

        public void setGameLoad_EXADId(String id) {
            gameLoad_EXADId = id;
        }

        public void setRewardVideoId(String id) {
            rewardVideoId = id;
        }

        public void setFullVideoId(String id) {
            fullVideoId = id;
        }

        public void setExpressInteractionId(String id) {
            expressInteractionId = id;
        }

        public void setGameEndExpressFeedAdId(String id) {
            gameEndExpressFeedAdId = id;
        }

        public void setExpressBannerId(String id) {
            expressBannerId = id;
        }

        public void setGameListExpressFeedId(String id) {
            gameListExpressFeedId = id;
        }

        public void setGamelistExpressInteractionId(String id) {
            gamelistExpressInteractionId = id;
        }
    }

    /** Tencent GDT ad ids. */
    public static class GDTAdInfo {
        public String appId;
        public String rewardVideoId;
        public String bannerId;
        public String interId;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setRewardVideoId(String id) {
            rewardVideoId = id;
        }

        public void setBannerId(String id) {
            bannerId = id;
        }

        public void setInterId(String id) {
            interId = id;
        }
    }
}
