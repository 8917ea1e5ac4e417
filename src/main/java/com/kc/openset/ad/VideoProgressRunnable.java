/*
 * Passes a draw-feed video's current position and total length, as the SDK reported them, to the
 * app listener on the UI thread.
 */
package com.kc.openset.ad;

public class VideoProgressRunnable implements Runnable {
    public final DrawFeedVideoListener owner;
    public final long current;
    public final long total;

    public VideoProgressRunnable(DrawFeedVideoListener owner, long current, long total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        owner.owner.listener.onProgressUpdate(current, this.total);
    }
}
