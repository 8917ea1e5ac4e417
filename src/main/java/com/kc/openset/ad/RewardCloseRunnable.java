/*
 * Tells the video listener, on the UI thread, that the rewarded ad was closed.
 */
package com.kc.openset.ad;

public class RewardCloseRunnable implements Runnable {
    public final RewardVideoListener owner;

    public RewardCloseRunnable(RewardVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClose();
    }
}
