/*
 * On the UI thread, reports that a feed ad view finished rendering through the app listener's
 * onRenderSuess method.
 */
package com.kc.openset.ad;

import android.view.View;

public class InformationRenderSuccessRunnable implements Runnable {
    public final InformationListener owner;
    public final View view;

    public InformationRenderSuccessRunnable(InformationListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.listener.onRenderSuess(view);
    }
}
