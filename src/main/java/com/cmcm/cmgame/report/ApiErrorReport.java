package com.cmcm.cmgame.report;

import android.util.Log;

/** Failed server calls (api 1: login, 3: the game token) for the game centre's statistics, written to the log. */
public class ApiErrorReport {
    public void report(int api, int errType, String msg, String request, String response) {
        Log.e("gamesdk_report", "api_error api=" + api + " type=" + errType + " msg=" + msg
                + " response=" + response);
    }
}
