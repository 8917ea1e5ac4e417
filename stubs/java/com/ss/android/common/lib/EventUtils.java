// Stand-in for the applog SDK's EventUtils (com.ss.android.common.lib): logs the register, login and
// purchase events with android.util.Log under the tag "EventUtils" instead of reporting them.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "register " + method + " " + success);
    }

    public static void setLogin(String method, boolean success) {
        Log.i(TAG, "login " + method + " " + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean success, int amount) {
        Log.i(TAG, "purchase " + type + " " + name + " " + id + " x" + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
