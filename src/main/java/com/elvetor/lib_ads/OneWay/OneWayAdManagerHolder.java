/*
 * Configures the OneWay SDK with the app id once; the static flag makes later calls to either
 * entry point do nothing.
 */
package com.elvetor.lib_ads.OneWay;

import android.content.Context;

import mobi.oneway.export.Ad.OnewaySdk;

public final class OneWayAdManagerHolder {

    public static boolean sInit;

    public static void doInit(Context context, String APPID, String mAPPKEY) {
        if (!sInit) {
            OnewaySdk.configure(context, APPID);
            sInit = true;
        }
    }

    public static void init(Context context, String APPID, String mAPPKEY) {
        doInit(context, APPID, mAPPKEY);
    }
}
