/*
 * Writes every message at info level through Android's Log.
 */
package com.mintegral.msdk.base.utils;

import android.util.Log;

public final class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
