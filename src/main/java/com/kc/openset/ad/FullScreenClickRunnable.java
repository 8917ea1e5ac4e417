/*
 * Forwards a click on the full-screen video's bar to the video listener's onClick on the UI
 * thread.
 */
package com.kc.openset.ad;

public class FullScreenClickRunnable implements Runnable {
    public final FullScreenVideoListener owner;

    public FullScreenClickRunnable(FullScreenVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClick();
    }
}
