/*
 * Reports a skipped splash to the app's OSETListener as onClose, on the UI thread.
 */
package com.kc.openset.ad;

public class SplashSkipRunnable implements Runnable {
    public final SplashListener owner;

    public SplashSkipRunnable(SplashListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClose();
    }
}
