package com.cmcm.cmgame.utils;

import android.content.Context;

public class AppVersionUtils {
    /** The app's version code, 0 if the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
