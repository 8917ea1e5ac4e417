package com.anythink.core.api;

import android.content.Context;

/** The SDK's start: keeps the app's id and key, which each placement's strategy request carries. */
public final class ATSDK {
    private static Context context;
    private static String appId;
    private static String appKey;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    /** The application context; null until init has run. */
    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    private ATSDK() {
    }
}
