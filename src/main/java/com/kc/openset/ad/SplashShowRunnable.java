/*
 * Forwards the splash ad's show event to the app's OSETListener on the UI thread.
 */
package com.kc.openset.ad;

public class SplashShowRunnable implements Runnable {
    public final SplashListener owner;

    public SplashShowRunnable(SplashListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onShow();
    }
}
