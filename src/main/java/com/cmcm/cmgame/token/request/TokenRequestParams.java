/*
 * Fills the inherited Gson object with the same keys that toJsonObject sends, then serializes it.
 * Gson's addProperty replaces a key that is already present, so each call sends fresh echo_token,
 * request_id and account values without duplicate keys. Properties added to params before the call
 * are kept alongside these keys.
 */
package com.cmcm.cmgame.token.request;

import android.content.Context;

import com.cmcm.cmgame.token.AccountManager;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.AppVersionUtils;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.Random;

public class TokenRequestParams extends RequestParams {
    /**
     * The id is formed as the millisecond time in hex, a dash, and a random non-negative int in
     * hex.
     */
    private String generateRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-"
                + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    @Override
    public String toJsonString() {
        // Every value is read again at call time, so one instance can be serialized more than
        // once.
        Context context = AppContext.getContext();

        params.addProperty("app_id", AppContext.getAppId());
        params.addProperty("device_id", DeviceUtils.getAndroidId(context));
        params.addProperty("client_ver", Integer.toString(AppVersionUtils.getVersionCode(context)));
        params.addProperty("client_cn", "");
        params.addProperty("client_iid", AppContext.getClientIid());
        params.addProperty("token", AccountManager.getInstance().getToken());
        params.addProperty("uid", Long.toString(AppContext.getUid()));
        params.addProperty("restore_payload", AccountManager.getInstance().getRestorePayload());
        params.addProperty("echo_token", Long.toString(System.currentTimeMillis() / 1000));
        params.addProperty("access_key", "YOUR_ACCESS_KEY");
        params.addProperty("request_id", generateRequestId());

        return params.toString();
    }

}
