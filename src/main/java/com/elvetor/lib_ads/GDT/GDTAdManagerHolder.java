package com.elvetor.lib_ads.GDT;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

/**
 * Process-wide guard around the GDT SDK init. The SDK is initialised once, and later calls are
 * ignored; the app name is not passed to the SDK.
 */
public final class GDTAdManagerHolder {

    public static boolean sInit;

    public static void init(Context context, String appId, String appName) {
        if (!sInit) {
            GDTADManager.getInstance().initWith(context, appId);
            sInit = true;
        }
    }
}
