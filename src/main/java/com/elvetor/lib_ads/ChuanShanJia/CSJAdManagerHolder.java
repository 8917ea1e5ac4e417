package com.elvetor.lib_ads.ChuanShanJia;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Process-wide guard around the CSJ (Pangle) SDK init. The SDK is initialised once, and later calls
 * are ignored.
 */
public final class CSJAdManagerHolder {

    public static boolean sInit;

    public static void init(Context context, String appId, String appName) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).appName(appName).build());
            sInit = true;
        }
    }

    /** The SDK's loader for ads shown in this context. */
    public static TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
