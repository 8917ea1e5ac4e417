/*
 * Tells the video listener, on the UI thread, that the full-screen ad was closed.
 */
package com.kc.openset.ad;

public class FullScreenCloseRunnable implements Runnable {
    public final FullScreenVideoListener owner;

    public FullScreenCloseRunnable(FullScreenVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClose();
    }
}
