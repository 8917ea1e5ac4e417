/*
 * Forwards the banner's show event to the OSETListener on the UI thread.
 */
package com.kc.openset.ad;

public class BannerShowRunnable implements Runnable {
    public final BannerListener owner;

    public BannerShowRunnable(BannerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onShow();
    }
}
