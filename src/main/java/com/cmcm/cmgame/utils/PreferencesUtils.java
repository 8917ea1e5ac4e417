/*
 * Reads and writes strings and longs in the private "cmgame_sdk" preferences file, fetching the
 * file through AppContext on each call. It also reports whether debug logging is on for the SDK's
 * log tag.
 */
package com.cmcm.cmgame.utils;

import android.content.SharedPreferences;
import android.util.Log;

/** The SDK's own SharedPreferences ("cmgame_sdk"). */
public class PreferencesUtils {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("cmgame_sdk", 0);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, so the new value can be read at once but may not
        // yet be on disk.
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Whether the verbose logs are wanted (log tag "gamesdk" at DEBUG). */
    public static boolean isWriteLogOpen() {
        return Log.isLoggable("gamesdk", Log.DEBUG);
    }
}
