/*
 * Tells the app's draw-feed listener, on the UI thread, that a paused ad video has resumed.
 */
package com.kc.openset.ad;

public class VideoContinueRunnable implements Runnable {
    public final DrawFeedVideoListener owner;

    public VideoContinueRunnable(DrawFeedVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onVideoAdContinuePlay();
    }
}
