package com.od.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/** Maps a JSON object onto a bean, nested objects included (fastjson does the mapping). */
public class ODJSONHelper {
    public static <T> T parseObject(String json, Class<T> type) throws JSONException {
        return parseObject(new JSONObject(json), type);
    }

    public static <T> T parseObject(JSONObject json, Class<T> type) throws JSONException {
        try {
            return JSON.parseObject(json.toString(), type);
        } catch (RuntimeException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
