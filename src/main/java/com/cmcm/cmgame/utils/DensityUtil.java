/*
 * Gives the screen width in dp as the pixel width over the density, so 1080 px at density 3 is
 * 360.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    /** The screen width in dp. */
    public static float getWidthInDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
