/*
 * Tells the app's draw-feed listener, on the UI thread, that the ad video has loaded.
 */
package com.kc.openset.ad;

public class VideoLoadRunnable implements Runnable {
    public final DrawFeedVideoListener owner;

    public VideoLoadRunnable(DrawFeedVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onVideoLoad();
    }
}
