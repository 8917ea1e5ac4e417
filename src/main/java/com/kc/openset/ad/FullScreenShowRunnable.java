/*
 * Forwards the full-screen ad's show event to the video listener on the UI thread.
 */
package com.kc.openset.ad;

public class FullScreenShowRunnable implements Runnable {
    public final FullScreenVideoListener owner;

    public FullScreenShowRunnable(FullScreenVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onShow();
    }
}
