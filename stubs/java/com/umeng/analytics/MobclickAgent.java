// Stand-in for UMeng's analytics SDK (com.umeng.analytics.MobclickAgent): logs each event with
// android.util.Log under the tag "MobclickAgent" instead of reporting it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

/**
 * reportError and both onEvent methods ignore their Context; onResume and onPause read it only for
 * the class name they log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i(TAG, "onProfileSignIn " + provider + " " + userId);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError " + error);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.i(TAG, "onEvent " + eventId + " " + values);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i(TAG, "onEventObject " + eventId + " " + values);
    }
}
