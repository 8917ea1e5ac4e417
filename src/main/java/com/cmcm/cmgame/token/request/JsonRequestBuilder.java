/*
 * Builds JSON request bodies from app, device and account values using org.json. toJsonObject also
 * sends restore_payload and access_key and writes uid as a decimal number. toUidJsonObject leaves
 * out those two keys and writes uid as the app id, a colon and the uid. Each call builds a new
 * object with a fresh echo_token and request_id.
 */
package com.cmcm.cmgame.token.request;

import android.content.Context;

import com.cmcm.cmgame.token.AccountManager;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.AppVersionUtils;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含网络请求需要的各种参数
 */

public class JsonRequestBuilder {

    /**
     * Hex of the current milliseconds, a dash, then hex of a random int from 0 up to
     * Integer.MAX_VALUE minus one. Example: 255 ms and a random 16 give "ff-10".
     */
    private String generateRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-"
                + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    /**
     * A JSONException is caught and printed, and the object is returned holding the keys that were
     * put before the failure.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();

        Context context = AppContext.getContext();

        try {
            jsonObject.put("app_id", AppContext.getAppId());
            jsonObject.put("device_id", DeviceUtils.getAndroidId(context));
            jsonObject.put("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
            jsonObject.put("client_cn", "");
            jsonObject.put("client_iid", AppContext.getClientIid());
            jsonObject.put("token", AccountManager.getInstance().getToken());
            jsonObject.put("uid", Long.toString(AppContext.getUid()));
            jsonObject.put("restore_payload", AccountManager.getInstance().getRestorePayload());
            // Current time in whole seconds, as a decimal string.
            jsonObject.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            jsonObject.put("access_key", "YOUR_ACCESS_KEY");
            jsonObject.put("request_id", generateRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public JSONObject toUidJsonObject() {
        JSONObject jsonObject = new JSONObject();

        Context context = AppContext.getContext();

        try {
            jsonObject.put("app_id", AppContext.getAppId());
            jsonObject.put("device_id", DeviceUtils.getAndroidId(context));
            jsonObject.put("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
            jsonObject.put("client_cn", "");
            jsonObject.put("client_iid", AppContext.getClientIid());
            jsonObject.put("token", AccountManager.getInstance().getToken());
            // Example: app id "a" and uid 7 give "a:7".
            jsonObject.put("uid", AppContext.getAppId() + ":"+AppContext.getUid());
            jsonObject.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            jsonObject.put("request_id", generateRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
