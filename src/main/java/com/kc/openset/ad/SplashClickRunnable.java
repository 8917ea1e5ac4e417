/*
 * Forwards a splash ad click to the app's OSETListener on the UI thread.
 */
package com.kc.openset.ad;

public class SplashClickRunnable implements Runnable {
    public final SplashListener owner;

    public SplashClickRunnable(SplashListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClick();
    }
}
