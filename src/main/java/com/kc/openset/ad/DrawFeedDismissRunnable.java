/*
 * On the UI thread, tells the draw-feed listener which ad view closed; the view is read from the
 * ad when the Runnable runs.
 */
package com.kc.openset.ad;

public class DrawFeedDismissRunnable implements Runnable {
    public final DrawFeedInteractionListener owner;

    public DrawFeedDismissRunnable(DrawFeedInteractionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.listener.onClose(owner.ad.getExpressAdView());
    }
}
