/*
 * Initialises the HyAdX SDK once per process through doInit, guarded by the static sInit flag;
 * later calls with other ids are ignored.
 */
package com.elvetor.lib_ads.Hyadx;

import android.content.Context;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;

public final class HyAdXAdManagerHolder {

  public static HyAdXAdManagerHolder mInstance;
  public static boolean sInit;

  public static void doInit(Context context, String appId, String appName) {
    if (!sInit) {
        HyAdXOpenSdk.getInstance().init(context,appId);
        if(mInstance == null) {
            mInstance = new HyAdXAdManagerHolder();
        }
        sInit = true;
    }
  }

  /**
   * Throws a RuntimeException until doInit has run.
   */
  public static HyAdXAdManagerHolder get() {
    if (!sInit) {
      throw new RuntimeException("TTAdSdk is not init, please check.");
    }
    return mInstance;
  }

  public static void init(Context context, String appId, String appName) {
    doInit(context, appId, appName);
  }

}
