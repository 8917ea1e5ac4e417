package com.od.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Map;

/**
 * The SDK's log: log() prints only in debug mode, error() always. Other threads may hand an error
 * entry (what 4, obj a map with "tag" and "value") to the handler.
 */
public class AdLogger {
    private static final AdLogger instance = new AdLogger();

    public boolean isDebug;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                Map<?, ?> entry = (Map<?, ?>) msg.obj;
                error(String.valueOf(entry.get("tag")), String.valueOf(entry.get("value")));
            }
        }
    };

    public static AdLogger getInstance() {
        return instance;
    }

    public void log(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
