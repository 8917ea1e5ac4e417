/*
 * Holds every argument showSplash needs, so a splash request can be handed to a handler or thread
 * as a Runnable and started later against the given InMobiAds instance.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.sdk.SDKErrorListener;

// Loads the splash ad with the captured arguments when run
public class ShowSplashTask implements Runnable {
    public final InMobiAds ads;
    public final Activity activity;
    public final String adId;
    public final View view;
    public final ViewGroup container;
    public final SDKErrorListener errorListener;

    public ShowSplashTask(InMobiAds ads, Activity activity, String adId, View view, ViewGroup container, SDKErrorListener errorListener) {
        this.ads = ads;
        this.activity = activity;
        this.adId = adId;
        this.view = view;
        this.container = container;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // Layout changes and the ad load happen on whichever thread runs this task.
        ads.showSplash(activity, adId, view, container, errorListener);
    }
}
