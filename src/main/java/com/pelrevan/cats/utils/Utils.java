/*
 * Looks up this package's manifest meta-data and returns the WUJI_CHANNEL entry as text.
 */
package com.pelrevan.cats.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    /** The channel that the manifest's meta-data WUJI_CHANNEL names, or "" without one. */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("WUJI_CHANNEL") != null) {
                // String.valueOf turns a value that the manifest parsed as a number into text too,
                // so an integer 1001 comes back as "1001".
                return String.valueOf(info.metaData.get("WUJI_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the error is printed and the method falls
            // through to "".
            e.printStackTrace();
        }
        return "";
    }
}
