/*
 * On the UI thread, passes a clicked draw-feed view to the OSETDrawInformationListener, reached
 * through its DrawFeedInteractionListener and DrawFeedLoadListener.
 */
package com.kc.openset.ad;

import android.view.View;

public class DrawFeedClickRunnable implements Runnable {
    public final DrawFeedInteractionListener owner;
    public final View view;

    public DrawFeedClickRunnable(DrawFeedInteractionListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.owner.listener.onAdClicked(view);
    }
}
