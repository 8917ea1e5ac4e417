/*
 * Hands a game token to listeners that are waiting for one. addCallback queues a listener and runs
 * getGameToken, which logs in first if needed, delivers the token cached in preferences while it
 * is within its saved expiry, and starts a background HTTP fetch when the token is invalid or an
 * hour has passed since the last fetch. Every result, from the cache, the fetch or a failed login,
 * goes through onTokenResult to deliverTokenResult, which empties the queue and notifies the
 * listeners. retryCount, lastTokenTime and the listener list are static state shared by all of
 * these paths. The token and its expiry are kept under the preference keys "cmcp" and
 * "cmcp-expire-time".
 */
package com.cmcm.cmgame.token;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.LoginCallback;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.log.LogHelper;
import com.cmcm.cmgame.report.ApiErrorReport;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.ThreadPool;
import com.cmcm.cmgame.utils.ValidateUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameTokenManager {

    /**
     * Number of retries after a failed fetch, from 0 to 3. It is set back to 0 on success and when
     * the retries run out.
     */
    public static int retryCount;

    /**
     * Wall-clock milliseconds of the last successful fetch. Zero means there has been none in this
     * process, and then isTokenExpired returns true.
     */
    public static long lastTokenTime;

    /**
     * Pending listeners, guarded by the list itself. Each delivery empties the list and then
     * notifies each of them once.
     */
    public static ArrayList<IResultCallBack> callbacks = new ArrayList<>();

    public static int setRetryCount(int retryCount) {
        GameTokenManager.retryCount  = retryCount;
        return GameTokenManager.retryCount;
    }

    /** 分发结果 */
    public static void deliverTokenResult(String gameToken, String errorMsg) {
        // A token that fails ValidateUtils.isValid is replaced by null and given the message
        // "Invalid GameToken" if no message was passed. A valid token clears any message. Each
        // listener therefore gets either a token or a message, never both.
        String resultToken = gameToken;
        if (!ValidateUtils.isValid(gameToken)) {
            resultToken = null;
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "Invalid GameToken";
            }
        } else {
            errorMsg = null;
        }

        // The pending listeners are taken and the list emptied before any is notified, so one that
        // adds a callback or asks for the token again starts a fresh round.
        ArrayList<IResultCallBack> pending;
        synchronized (callbacks) {
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        // Listeners are called outside the lock, and null entries are skipped.
        int count = pending.size();
        if (count > 0) {
            LogHelper.debug("gamesdk_token", "onGameTokenResult => gameToken [" + maskSecret(gameToken) + "]");
            for (int i=0; i<count; i++) {
                IResultCallBack callback = pending.get(i);
                if (callback != null) {
                    callback.onResult(resultToken, errorMsg);
                }
            }
        }
    }

    public static long setLastTokenTime(long lastTokenTime) {
        GameTokenManager.lastTokenTime = lastTokenTime;
        return GameTokenManager.lastTokenTime;
    }

    /**
     * Delegates to persistToken, which ignores null.
     */
    public static void saveToken(GameTokenBean bean) { persistToken(bean); }

    /**
     * Every failed fetch goes through the retry logic here before any listener hears of it.
     */
    public static void onTokenRequestError(HttpUtils.Callback listener, String errMsg) {
        retryTokenRequest(listener, errMsg);
    }

    public static void onTokenResult(String gameToken, String errorMsg) {
        deliverTokenResult(gameToken, errorMsg);
    }

    /** 添加一个Token回调监听 */
    public static void addCallback(IResultCallBack callBack) {
        // The add is locked because the list is read and cleared from pool threads in
        // deliverTokenResult.
        synchronized (callbacks) {
            callbacks.add(callBack);
        }
        // Every add runs the full cache and refresh check. Two adds close together can therefore
        // each start a fetch.
        getGameToken();
    }

    /**
     * 获取本地保存的Token。
     * 本地Token有效且未过期时直接回调，
     * Token无效或距上次请求超过一小时时重新请求Token。
     */
    public static String getGameToken() {
        // Turns the HTTP outcome into a delivery. A failure passes on the Throwable's message as
        // the error.
        final HttpUtils.Callback tokenListener = new HttpUtils.Callback() {
            @Override
            public void onSuccess(String token) {
                onTokenResult(token, null);
            }

            @Override
            public void onFailure(Throwable t) {
                onTokenResult(null, t.getMessage());
            }
        };

        // When the user is not logged in, this returns null at once. A fetch starts only after a
        // successful login; a failed login delivers its error to the listeners.
        if (AccountManager.getInstance().isLogin() == false) {
            AccountManager.getInstance().login(new LoginCallback() {
                @Override
                public void onLoginResult(Boolean logined, String accountTypeOrError) {
                    if (logined) {
                        requestToken(tokenListener);
                    } else {
                        onTokenResult(null, accountTypeOrError);
                    }
                }
            });
            return null;
        }

        // The expiry is in seconds since the epoch, because it is compared with currentTime in
        // seconds.
        String gameToken = PreferencesUtils.getString("cmcp", null);
        long expiredTime = PreferencesUtils.getLong("cmcp-expire-time", 0);
        long currentTime = System.currentTimeMillis() / 1000;

        LogHelper.debug("gamesdk_token", "getGameToken isLogin: " + AccountManager.getInstance().isLogin() + " gameToken: " + maskSecret(gameToken) + " expireTime: " + expiredTime + " curTimeSecs: " + currentTime);

        // Freshness is judged by the time since the last fetch, not by the saved expiry. Example:
        // a valid token fetched 10 minutes ago starts no fetch, even after its expiry has passed.
        boolean usable = ValidateUtils.isValid(gameToken);
        if (!usable || isTokenExpired()) {
            requestToken(tokenListener);
        }

        // This can run together with the fetch above. Example: right after start, with a valid
        // token whose expiry is still ahead, lastTokenTime is 0, so a fetch starts and the cached
        // token is also delivered now. The fetched token then reaches only listeners added after
        // this point. With a valid token past its expiry, fetched within the hour, neither branch
        // runs and the listeners stay queued.
        if (usable && currentTime < expiredTime) {
            onTokenResult(gameToken, null);
        }

        return gameToken;
    }

    /**
     * Measures milliseconds since the last successful fetch. Example: a fetch 61 minutes ago gives
     * 3,660,000 ms, which is more than 3,600,000, so the result is true.
     */
    public static boolean isTokenExpired() {
        long curTime = System.currentTimeMillis();
        if (lastTokenTime == 0) { // 第一次请求
            return true;
        }
        long time = curTime - lastTokenTime;
        return time > TimeUnit.HOURS.toMillis(1);
    }

    public static void retryTokenRequest(HttpUtils.Callback listener, String errorMsg) {
        // Retries at once with no delay: counts 0, 1 and 2 each lead to one more request, so there
        // are four attempts in all. After the fourth failure the count is reset and the last
        // message goes to the listener's onFailure.
        if (retryCount < 3) {
            retryCount ++;
            requestToken(listener);
        } else {
            retryCount = 0;
            saveToken(null);
            if (listener != null) {
                listener.onFailure(new RuntimeException(errorMsg));
            }
        }
    }

    /**
     * Writes the token and its expiry together, so both keys come from the same response.
     */
    public static void persistToken(GameTokenBean tokenBean) {
        if (tokenBean != null) {
            PreferencesUtils.putString("cmcp", tokenBean.getGame_token());
            PreferencesUtils.putLong("cmcp-expire-time", tokenBean.getExpire_time());
        }
    }

    public static void requestToken(final HttpUtils.Callback listener) {
        final String savedGameToken = PreferencesUtils.getString("cmcp", "");
        final long savedExpireTime = PreferencesUtils.getLong("cmcp-expire-time", -1);
        final long curTimeSecs = System.currentTimeMillis() / 1000;
        final String token = AccountManager.getInstance().getToken();
        // 30天
        boolean isTempGameToken = savedExpireTime - 2592000L > curTimeSecs;

        // isTempGameToken is true when the saved expiry lies more than 30 days (2,592,000 s)
        // ahead, and it is only logged. With no account token this returns without calling the
        // listener, so pending callbacks stay queued.
        if (TextUtils.isEmpty(token)) {
            LogHelper.debug("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + isTempGameToken + " savedGameToken: " + maskSecret(savedGameToken));
            return;
        }

        final boolean if_ = isTempGameToken;
        // The HTTP call runs on the thread pool, so the listener, deliverTokenResult and every
        // callback run on that pool thread.
        ThreadPool.execute(new ThreadPool.NamedRunnable() {
            @Override
            public void run() {
                TokenGetBean tokenGetBean = new TokenGetBean();
                tokenGetBean.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
                tokenGetBean.setToken(token);

                List<String> cmcpChannelList = new ArrayList<>();
                // Only the "cmcp" channel is requested, and the token is read from the response
                // data under that same key.
                cmcpChannelList.add("cmcp");
                tokenGetBean.setChannel_id(cmcpChannelList);

                String requestBodyStr = JsonUtils.toJson(tokenGetBean);

                String responseBodyStr;
                String tokenUrl = TokenApi.getTokenUrl();
                try {
                    LogHelper.debug("gamesdk_token", "getTokenUrl: " + tokenUrl + " request params: " + maskSecret(requestBodyStr));
                    responseBodyStr = HttpUtils.post(tokenUrl, null, requestBodyStr);

                    ResponseBean tokenBean = JsonUtils.fromJson(new TypeToken<ResponseBean>() {}, responseBodyStr);

                    // On success the token is stored, the fetch time stamped and the retry count
                    // reset before the listener hears of it. A retry that then succeeds starts the
                    // next failure run again from count 0.
                    if (tokenBean != null && tokenBean.isSuccess()) {
                        GameTokenBean gameTokenBean = null;
                        Map<String, GameTokenBean> dataMap = tokenBean.getData();
                        if (dataMap != null) {
                            gameTokenBean = dataMap.get("cmcp");
                        }
                        if (gameTokenBean != null) {
                            String gameToken = gameTokenBean.getGame_token();
                            long expireTime = gameTokenBean.getExpire_time();
                            LogHelper.debug("gamesdk_token","saveGameTokenToLocal isTempGameToken: "
                                    + if_ + " game_token: " + maskSecret(gameToken) + " expire_time: " + expireTime + " response: " + maskSecret(responseBodyStr));
                            saveToken(gameTokenBean);

                            setLastTokenTime(System.currentTimeMillis());
                            setRetryCount(0);

                            if (listener != null) {
                                listener.onSuccess(gameToken);
                            }
                        } else {
                            LogHelper.debug("gamesdk_token","initGameAccountInfo fail response: " + responseBodyStr);
                            // A successful response with no "cmcp" entry counts as a failure and
                            // is retried.
                            new ApiErrorReport().report(3,2,"请求到的数据为空",requestBodyStr,responseBodyStr);
                            onTokenRequestError(listener, "GetToken: Missing data");
                        }
                    } else {
                        LogHelper.debug("gamesdk_token","initGameAccountInfo fail2 response: " + responseBodyStr);
                        // The message passed on is "GetToken: " plus either the response code and
                        // message (for example "GetToken: 500 busy") or, when the body could not
                        // be parsed, "Network error".
                        String errorMsg = "Network error";
                        if (tokenBean != null) {
                            errorMsg = tokenBean.getCode() + " " + tokenBean.getMsg();
                        }
                        errorMsg = "GetToken: " + errorMsg;
                        onTokenRequestError(listener, errorMsg);
                        new ApiErrorReport().report(3,1,"请求失败",requestBodyStr,responseBodyStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.debug("gamesdk_token","initGameAccountInfo fail3 e: " + e.getMessage());
                    onTokenRequestError(listener, "Exception: " + e.getMessage());
                    new ApiErrorReport().report(3,3,"请求异常",requestBodyStr,"requestH5GameToken error" + e.getMessage());
                }
            }

            @Override
            public String getName() {
                return "initGameAccountInfo";
            }
        });
    }

    /** 日志中隐藏凭据 */
    private static String maskSecret(String value) {
        // Logs show only whether a value was present: null stays null, and any other value is
        // printed as "***".
        return value == null ? null : "***";
    }
}
