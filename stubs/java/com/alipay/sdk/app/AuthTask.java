// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app) and for the Alipay app, which isn't
// here: authV2 grants each request at once and returns the SDK's result map, resultStatus "9000" and
// a result string "success=true&result_code=200&app_id=..&auth_code=..&user_id=..", the auth code
// made from the request (authInfo), the environment and the time.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String info = authInfo == null ? "" : authInfo;
        String appId = "";
        for (String kv : info.split("&")) {
            if (kv.startsWith("app_id=")) appId = kv.substring(7);
        }
        String seed = info + "|" + EnvUtils.env() + "|" + System.nanoTime();
        String code = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&app_id=" + appId
                + "&auth_code=" + code + "&user_id=" + Math.abs((long) info.hashCode()));
        return result;
    }
}
