/*
 * On the UI thread, passes the clicked feed ad view to the OSETInformationListener, so the app
 * knows which ad was tapped.
 */
package com.kc.openset.ad;

import android.view.View;

public class InformationClickRunnable implements Runnable {
    public final InformationListener owner;
    public final View view;

    public InformationClickRunnable(InformationListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.listener.onClick(view);
    }
}
