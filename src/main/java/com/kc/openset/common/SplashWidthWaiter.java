package com.kc.openset.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.OSETSplash;
import com.kc.openset.ad.CsjAdManager;

/**
 * Posted on a splash container that has no width yet: loads the chuanshanjia splash once the
 * container is laid out, with the splash's listeners.
 */
public class SplashWidthWaiter implements Runnable {
    public final OSETSplash osetSplash;
    public final Activity activity;
    public final String key;
    public final ViewGroup container;

    public SplashWidthWaiter(OSETSplash osetSplash, Activity activity, String key, ViewGroup container) {
        this.osetSplash = osetSplash;
        this.activity = activity;
        this.key = key;
        this.container = container;
    }

    @Override
    public void run() {
        CsjAdManager.getInstance().loadSplash(activity, key, container, osetSplash.listener, osetSplash.errorListener);
    }
}
