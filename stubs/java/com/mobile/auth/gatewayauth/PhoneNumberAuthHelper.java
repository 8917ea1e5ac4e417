// Stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth) and the
// carrier gateway behind it, which isn't here: the prefetch always succeeds (on the main looper, after
// the call returns), and getLoginToken opens the stand-in auth page (LoginAuthActivity) with the app's
// layouts and look. Tapping its login button hands a token, made from the SDK secret and the time, to
// the TokenResultListener (code 600000); switching away answers 700001 and backing out 700000.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    TokenResultListener listener;
    AuthUIControlClickListener clickListener;
    AuthUIConfig uiConfig = new AuthUIConfig();
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    Activity page;
    private String sdkInfo = "";
    private boolean logger;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
        logger = enable;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info == null ? "" : info;
    }

    public void checkEnvAvailable(int serviceType) {
        log("checkEnvAvailable " + serviceType);
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onTokenSuccess("stand-in"));
    }

    public void getLoginToken(Context context, int timeout) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void quitLoginPage() {
        if (page != null) page.finish();
        page = null;
    }

    public void hideLoginLoading() {
        log("hideLoginLoading");
    }

    public void setUIClickListener(AuthUIControlClickListener l) {
        clickListener = l;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        log("removeAuthRegisterViewConfig");
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** The page's events: a tap on a control (code) and, when ret is given, the listener's answer. */
    void report(Context context, String clickCode, String code, String msg, boolean success) {
        if (clickCode != null && clickListener != null) clickListener.onClick(clickCode, context, null);
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        ret.put("msg", msg);
        if ("600000".equals(code)) {
            String seed = sdkInfo + "|" + System.nanoTime();
            ret.put("token", UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
        }
        log(ret.toJSONString());
        if (listener == null) return;
        if (success) listener.onTokenSuccess(ret.toJSONString());
        else listener.onTokenFailed(ret.toJSONString());
    }

    private void log(String s) {
        if (logger) Log.i("PhoneNumberAuthHelper", s);
    }
}
