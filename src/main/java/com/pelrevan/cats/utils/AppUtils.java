/*
 * Reads the display metrics from the context's resources; pixel sizes are returned as they are.
 */
package com.pelrevan.cats.utils;

import android.content.Context;

/** Screen sizes for laying out the one-tap login page. */
public class AppUtils {
    public static int px2dp(Context context, int px) {
        // Adding 0.5 before truncating rounds to the nearest dp: 301 px at density 2.0 gives 150.5
        // + 0.5, which is 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
