/*
 * On the UI thread, tells the app's feed listener which ad view was shown.
 */
package com.kc.openset.ad;

import android.view.View;

public class InformationShowRunnable implements Runnable {
    public final InformationListener owner;
    public final View view;

    public InformationShowRunnable(InformationListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.listener.onShow(view);
    }
}
