/*
 * Tells the app's draw-feed listener, on the UI thread, that the ad video finished playing.
 */
package com.kc.openset.ad;

public class VideoCompleteRunnable implements Runnable {
    public final DrawFeedVideoListener owner;

    public VideoCompleteRunnable(DrawFeedVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onVideoAdComplete();
    }
}
