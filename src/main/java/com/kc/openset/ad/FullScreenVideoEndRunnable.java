/*
 * Tells the video listener, on the UI thread, that the full-screen video played to the end.
 */
package com.kc.openset.ad;

public class FullScreenVideoEndRunnable implements Runnable {
    public final FullScreenVideoListener owner;

    public FullScreenVideoEndRunnable(FullScreenVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onVideoEnd();
    }
}
