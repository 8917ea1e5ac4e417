/*
 * Initialises the TopOn SDK with an app id and key at most once, and creates the single holder
 * instance at the same time. `get` hands out that instance and throws a RuntimeException if init
 * has not run yet.
 */
package com.elvetor.lib_ads.Topon;

import android.content.Context;

import com.anythink.core.api.ATSDK;

public final class ToponAdManagerHolder {

    public static boolean sInit;
    public static ToponAdManagerHolder mInstance;

    /**
     * The instance and flag are set only after ATSDK.init returns, so an exception there leaves
     * both unset and a later call retries.
     */
    public static void doInit(Context context, String APPID, String mAPPKEY) {
        if (!sInit) {
            ATSDK.init(context, APPID, mAPPKEY);
            if (mInstance == null) {
                mInstance = new ToponAdManagerHolder();
            }
            sInit = true;
        }
    }

    public static void init(Context context, String APPID, String mAPPKEY) {
        doInit(context, APPID, mAPPKEY);
    }

    /**
     * Fails fast rather than returning null when init has not run.
     */
    public static ToponAdManagerHolder get() {
        if (!sInit) {
            throw new RuntimeException("ToponAdSdk is not init, please check.");
        }
        return mInstance;
    }
}
