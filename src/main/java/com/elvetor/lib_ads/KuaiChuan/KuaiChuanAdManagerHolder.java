/*
 * Initialises OSETSDK once with the media ID and keeps a single holder instance. get throws a
 * RuntimeException until doInit has run.
 */
package com.elvetor.lib_ads.KuaiChuan;

import android.content.Context;

import com.kc.openset.OSETSDK;

public final class KuaiChuanAdManagerHolder {

    public static boolean sInit;

    public static void init(Context context, String mediaID, String apiKey) {
        doInit(context, mediaID, apiKey);
    }

    public static KuaiChuanAdManagerHolder get() {
        if (!sInit) {
            throw new RuntimeException("KuaiChuanAdSdk is not init, please check.");
        }

        return mInstance;
    }

    public static void doInit(Context context, String mediaID, String apiKey) {
        // The sInit guard turns repeated init calls into no-ops, so the SDK init runs once.
        if (!sInit) {
            //第一步需要初始化
            OSETSDK.getInstance().init(context, mediaID);

            if (mInstance == null) {
                mInstance = new KuaiChuanAdManagerHolder();
            }
            sInit = true;
        }
    }

    public static KuaiChuanAdManagerHolder mInstance;
}
