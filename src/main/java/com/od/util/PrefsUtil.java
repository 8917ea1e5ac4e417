/*
 * Reads and writes string values in the private "open_dsp" SharedPreferences file.
 */
package com.od.util;

import android.content.Context;

/** The SDK's own preferences file. */
public class PrefsUtil {
    private static final String NAME = "open_dsp";

    public static String getString(Context context, String key) {
        // A missing key reads as "", never null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes the value to disk in the background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
