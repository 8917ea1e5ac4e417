/*
 * Passes a draw-feed render failure, with its view, message and code, to the app listener on the
 * UI thread. The failure does not reach errorListener.
 */
package com.kc.openset.ad;

import android.view.View;

public class DrawFeedRenderFailRunnable implements Runnable {
    public final DrawFeedInteractionListener owner;
    public final View view;
    public final String message;
    public final int code;

    public DrawFeedRenderFailRunnable(DrawFeedInteractionListener owner, View view, String message, int code) {
        this.owner = owner;
        this.view = view;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        owner.owner.listener.onRenderFail(view, message, code);
    }
}
