package com.pelrevan.cats.Alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's authV2 answer: resultStatus and result from the map; result_code and auth_code out
 * of result ("k=v&k=v"), with surrounding quotes or braces dropped when removeBrackets is set.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        for (String kv : result.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            String key = kv.substring(0, i);
            String value = kv.substring(i + 1);
            if (removeBrackets) value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            if (key.equals("result_code")) resultCode = value;
            else if (key.equals("auth_code")) authCode = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getResult() {
        return result;
    }
}
