/*
 * Tells the app's draw-feed listener, on the UI thread, that the ad video has paused.
 */
package com.kc.openset.ad;

public class VideoPausedRunnable implements Runnable {
    public final DrawFeedVideoListener owner;

    public VideoPausedRunnable(DrawFeedVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onVideoAdPaused();
    }
}
