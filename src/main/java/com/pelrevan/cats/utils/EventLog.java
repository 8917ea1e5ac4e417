/*
 * A static reporter. Init must run first with the app version and the API URL; until then, and
 * whenever the URL is empty, every log call quietly does nothing. Each call builds a fresh
 * parameter map and a new HttpUtils request. Every request shares one callback that only logs, so
 * a failed report never reaches the caller.
 */
package com.pelrevan.cats.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvetor.lib_ads.WDAD.Network.HttpUtils;
import com.elvetor.lib_ads.WDAD.Network.IHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the reward-video events (click, play begin, play end) to the game's API (api_url) as a
 * form POST {api=log.ad, event, key, platform, appVer, ts}; answers are only logged.
 */
public class EventLog {
    private static final String TAG = "EventLog";
    private static Context sContext;
    private static String sAppVer = "";
    private static String sApiUrl = "";

    private static final IHttpCallBack sCallBack = new IHttpCallBack() {
        @Override
        public void OnHttpErr(int cmd, int code, String message) {
            Log.w(TAG, "report failed " + code + " " + message);
        }

        @Override
        public void OnHttpRespose(int cmd, int code, String response) {
            Log.i(TAG, "reported " + response);
        }
    };

    public static void Init(Context context, String appVer, String apiUrl) {
        // It keeps the application context, so the static field never holds on to an activity.
        sContext = context.getApplicationContext();
        sAppVer = appVer == null ? "" : appVer;
        // The URL is stored as given; send's isEmpty check treats null the same as an empty
        // string.
        sApiUrl = apiUrl;
    }

    public static void log_ad_click(String key) {
        send("ad_click", key, "");
    }

    public static void log_play_begin(String key, String platform) {
        send("play_begin", key, platform);
    }

    public static void log_play_end(String key) {
        send("play_end", key, "");
    }

    private static void send(String event, String key, String platform) {
        // A report made before Init, or with no URL, is dropped rather than queued.
        if (sContext == null || TextUtils.isEmpty(sApiUrl)) return;
        Map<String, String> params = new HashMap<>();
        params.put("api", "log.ad");
        params.put("event", event);
        // A null key or null platform is sent as an empty string, so every parameter is always
        // present.
        params.put("key", key == null ? "" : key);
        params.put("platform", platform == null ? "" : platform);
        params.put("appVer", sAppVer);
        // ts holds epoch milliseconds, taken when the report is sent.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        // Every report passes cmd 0, so a logged answer cannot be matched to the event that caused
        // it.
        new HttpUtils(sContext, sCallBack, 0).sendPostMessage(sApiUrl, params, "utf-8");
    }
}
