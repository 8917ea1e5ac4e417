/*
 * Tells the app's draw-feed listener, on the UI thread, that the given ad view finished rendering.
 */
package com.kc.openset.ad;

import android.view.View;

public class DrawFeedRenderSuccessRunnable implements Runnable {
    public final DrawFeedInteractionListener owner;
    public final View view;

    public DrawFeedRenderSuccessRunnable(DrawFeedInteractionListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.owner.listener.onRenderSuccess(view);
    }
}
