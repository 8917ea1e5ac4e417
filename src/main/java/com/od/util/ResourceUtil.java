package com.od.util;

import android.content.Context;

/** Looks up the SDK's layouts and view ids by name in the host app's package. */
public class ResourceUtil {
    public static Context context;

    public static void init(Context context) {
        ResourceUtil.context = context.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
