package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.CmGameSdk;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The game centre's ad settings and the ad actions that the app hears. Settings come with the game
 * list ("config": per game id, and "" for all games); a game's own value wins.
 */
public class AdActionTracker {
    public static JsonObject config;

    public static <T> T getValue(String gameId, String key, T def, Class<T> type) {
        JsonElement value = null;
        for (String id : new String[]{gameId, ""}) {
            if (value == null && config != null && id != null && config.has(id)) {
                value = config.getAsJsonObject(id).get(key);
            }
        }
        try {
            return value == null ? def : new Gson().fromJson(value, type);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Hands one ad action (1 show, 2 click, 3 dismiss) to the app's IGameAdCallback. */
    public static void trackAdAction(String gameId, int adType, int action) {
        if (CmGameSdk.adCallback != null) {
            CmGameSdk.adCallback.onGameAdAction(gameId, adType, action, "穿山甲");
        }
    }
}
