/*
 * Keeps the guest login state in preferences, and a non-empty stored token counts as logged in.
 * login posts on a pool thread and parses code and data. On success it stores the token, uid and
 * restore_payload, sets the membership, notifies CmGameSdk.accountCallback and reports true with
 * account_type. On failure it reports api 1 and answers false.
 */
package com.cmcm.cmgame.token;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.LoginCallback;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.membership.MembershipManager;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.report.ApiErrorReport;
import com.cmcm.cmgame.token.request.JsonRequestBuilder;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.ThreadPool;

import org.json.JSONObject;

/**
 * The device's guest account on the game centre's server. Login sends JsonRequestBuilder's fields
 * (with the restore_payload of an earlier login) and keeps the token, uid and restore_payload
 * that the server answers, in preferences.
 */
public class AccountManager {
    private static final String TAG = "gamesdk_account";
    public static AccountManager instance;

    /**
     * Lazily creates one shared instance; all state lives in preferences, not in the object.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * True once any login has stored a token; nothing here clears it.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return PreferencesUtils.getString("account_token", "");
    }

    public String getRestorePayload() {
        return PreferencesUtils.getString("restore_payload", "");
    }

    /** Logs in on a pool thread; the callback runs there. */
    public void login(final LoginCallback callback) {
        ThreadPool.execute(new ThreadPool.NamedRunnable() {
            @Override
            public void run() {
                // The request is built before the try, so error reports can include it.
                String request = new JsonRequestBuilder().toJsonObject().toString();
                // Stays null when post throws, so such reports carry a null response.
                String response = null;
                try {
                    response = HttpUtils.post(TokenApi.getLoginUrl(), null, request);
                    JSONObject res = new JSONObject(response);
                    JSONObject data = res.optJSONObject("data");
                    // A missing code reads as -1 and counts as failure, as does a missing data
                    // object.
                    if (res.optInt("code", -1) != 0 || data == null) {
                        new ApiErrorReport().report(1, 1, "登录失败", request, response);
                        callback.onLoginResult(false, "Login: " + res.optInt("code", -1) + " " + res.optString("msg"));
                        return;
                    }
                    // getString and getLong throw if token or uid is missing; the catch below
                    // reports that as type 3.
                    PreferencesUtils.putString("account_token", data.getString("token"));
                    PreferencesUtils.putLong("uid", data.getLong("uid"));
                    PreferencesUtils.putString("restore_payload", data.optString("restore_payload"));
                    // vip reads false when the field is absent.
                    MembershipManager.memberInfo = new MemberInfoRes(data.optBoolean("vip"));
                    LogHelper.info(TAG, "login uid: " + data.getLong("uid"));
                    if (CmGameSdk.accountCallback != null) {
                        CmGameSdk.accountCallback.onGameAccount(data.toString());
                    }
                    callback.onLoginResult(true, data.optString("account_type"));
                } catch (Exception e) {
                    new ApiErrorReport().report(1, 3, "登录异常", request, response);
                    callback.onLoginResult(false, "Login: " + e.getMessage());
                }
            }

            @Override
            public String getName() {
                return "login";
            }
        });
    }
}
