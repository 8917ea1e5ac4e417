/*
 * Reports a splash whose display time ran out as onClose, the same call that a skip makes.
 */
package com.kc.openset.ad;

public class SplashTimeOverRunnable implements Runnable {
    public final SplashListener owner;

    public SplashTimeOverRunnable(SplashListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClose();
    }
}
