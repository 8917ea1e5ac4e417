/*
 * Tells the app's draw-feed listener, on the UI thread, that the ad video started playing.
 */
package com.kc.openset.ad;

public class VideoStartRunnable implements Runnable {
    public final DrawFeedVideoListener owner;

    public VideoStartRunnable(DrawFeedVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onVideoAdStartPlay();
    }
}
