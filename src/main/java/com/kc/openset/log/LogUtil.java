package com.kc.openset.log;

import android.util.Log;

/**
 * The SDK's log, written only while isDebug is set (OSETSDK.setIsDebug).
 */
public class LogUtil {
    public static boolean isDebug;

    public static void error(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }
}
