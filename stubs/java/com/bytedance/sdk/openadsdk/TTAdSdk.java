// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), its entry point: init only records
// the config; the ad manager hands out the stand-in TTAdNative, which fills every slot with one
// plain ad (see standin.AdView).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
