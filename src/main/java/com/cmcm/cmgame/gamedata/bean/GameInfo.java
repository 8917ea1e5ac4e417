/*
 * A serializable record of one game, with getters over public fields. Its nested H5Extend must be
 * serializable too, because serializing a GameInfo whose h5Extend is set would otherwise throw
 * NotSerializableException.
 */
package com.cmcm.cmgame.gamedata.bean;

import java.io.Serializable;

/** One game of the game centre's list; h5Extend may give the game its own ad ids. */
public class GameInfo implements Serializable {
    public String gameId;
    public String name;
    public String iconUrl;
    public String gameUrl;
    public H5Extend h5Extend;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public H5Extend getH5Extend() {
        return h5Extend;
    }

    /**
     * A game's own reward, full-screen and interstitial ids. Any of them may be null.
     */
    public static class H5Extend implements Serializable {
        public String rewardVideoID;
        public String fullVideoID;
        public String expressInteractionID;

        public String getRewardVideoID() {
            return rewardVideoID;
        }

        public String getFullVideoID() {
            return fullVideoID;
        }

        public String getExpressInteractionID() {
            return expressInteractionID;
        }
    }
}
