/*
 * Static wrappers that pass tag and message straight to android.util.Log at debug, info and error
 * level.
 */
package com.cmcm.cmgame.log;

import android.util.Log;

/** The SDK's log, written to android.util.Log. */
public class LogHelper {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
