package com.kc.openset.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the SDK shares across its classes: the app key and screen size that init sets, the
 * activity of the latest ad, the preferences file "adxintegration" + package name (cleared by
 * init; saveValue writes it, getValue reads it) and the server requests.
 */
public class AppContextHolder {
    public static String appKey;
    public static Activity activity;
    public static Context context;
    public static int screenWidth, screenHeight;
    public static final OkHttpClient client = new OkHttpClient();

    public static void saveValue(Context context, String key, String value) {
        context.getSharedPreferences("adxintegration" + context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "" when the key was never saved. */
    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("adxintegration" + context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getLayoutId(String name) {
        return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
    }

    public static int getId(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Posts params as a form; callback runs on OkHttp's thread. */
    public static void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }
}
