/*
 * Reports on the UI thread that a draw-feed ad view was shown, passing that view to the app
 * listener.
 */
package com.kc.openset.ad;

import android.view.View;

public class DrawFeedShowRunnable implements Runnable {
    public final DrawFeedInteractionListener owner;
    public final View view;

    public DrawFeedShowRunnable(DrawFeedInteractionListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.owner.listener.onAdShow(view);
    }
}
