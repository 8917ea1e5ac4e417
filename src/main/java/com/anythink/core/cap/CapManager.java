/*
 * Keeps daily show counts in private shared preferences, with one key per placement and one per
 * placement and unit group, so the counts survive a restart. Every read first checks the stored
 * day stamp, and when the date has changed it wipes all counters, so counting starts over each
 * day.
 */
package com.anythink.core.cap;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Counts the shows of each placement and unit group for the day, kept across starts. */
public final class CapManager {
    private static final String DAY = "day";
    private static CapManager instance;
    private final SharedPreferences preferences;

    private CapManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("anythink_cap", Context.MODE_PRIVATE);
    }

    public static synchronized CapManager getInstance(Context context) {
        if (instance == null) {
            instance = new CapManager(context);
        }
        return instance;
    }

    public synchronized void recordShow(String format, String placementId, String unitGroupId) {
        preferences.edit()
                .putInt(key(format, placementId, null), count(format, placementId, null) + 1)
                .putInt(key(format, placementId, unitGroupId), count(format, placementId, unitGroupId) + 1)
                .apply();
    }

    /** Whether the placement (unitGroupId null) or its unit group has had capDay shows today; 0 is no cap. */
    public synchronized boolean isCapped(String format, String placementId, String unitGroupId, int capDay) {
        // A capDay of 0 or less never caps. With capDay 3, three recorded shows today give a count
        // of 3, and 3 >= 3 blocks the next load.
        return capDay > 0 && count(format, placementId, unitGroupId) >= capDay;
    }

    private int count(String format, String placementId, String unitGroupId) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The date uses the device's default time zone. On the first read of a new day, every
        // counter from the old day is cleared, not just this key.
        if (!today.equals(preferences.getString(DAY, ""))) {
            preferences.edit().clear().putString(DAY, today).apply();
        }
        return preferences.getInt(key(format, placementId, unitGroupId), 0);
    }

    private static String key(String format, String placementId, String unitGroupId) {
        // Placement totals and unit group counts share one key space: for placement p1 and unit
        // group g2 the keys are interstitial/p1 and interstitial/p1/g2.
        return format + "/" + placementId + (unitGroupId == null ? "" : "/" + unitGroupId);
    }
}
