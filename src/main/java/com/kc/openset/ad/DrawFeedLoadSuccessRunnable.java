/*
 * Delivers the collected draw-feed views to the app listener's loadSuccess on the UI thread, in
 * the order the ads arrived.
 */
package com.kc.openset.ad;

import java.util.List;

public class DrawFeedLoadSuccessRunnable implements Runnable {
    public final DrawFeedLoadListener owner;
    public final List views;

    public DrawFeedLoadSuccessRunnable(DrawFeedLoadListener owner, List views) {
        this.owner = owner;
        this.views = views;
    }

    @Override
    public void run() {
        owner.listener.loadSuccess(views);
    }
}
