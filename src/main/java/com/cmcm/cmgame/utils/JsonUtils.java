/*
 * Shares one Gson instance for writing objects to JSON and reading them back through a TypeToken,
 * so generic types such as lists keep their element type.
 */
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** JSON through Gson; text that doesn't parse gives null. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(TypeToken<T> type, String json) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
