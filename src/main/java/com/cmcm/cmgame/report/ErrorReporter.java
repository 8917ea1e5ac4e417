package com.cmcm.cmgame.report;

import android.util.Log;

/** Ad errors for the game centre's statistics, written to the log. */
public class ErrorReporter {
    public static void reportError(String where, int code, String message) {
        Log.e("gamesdk_report", "ad_error " + where + " code=" + code + " message=" + message);
    }
}
