/*
 * Forwards a banner ad click to the OSETListener held by its BannerListener, on the UI thread.
 */
package com.kc.openset.ad;

public class BannerClickRunnable implements Runnable {
    public final BannerListener owner;

    public BannerClickRunnable(BannerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClick();
    }
}
