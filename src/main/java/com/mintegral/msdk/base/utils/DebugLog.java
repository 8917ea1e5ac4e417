/*
 * Writes every message at debug level through Android's Log.
 */
package com.mintegral.msdk.base.utils;

import android.util.Log;

/** Debug log. */
public final class DebugLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
