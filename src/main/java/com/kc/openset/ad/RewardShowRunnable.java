/*
 * Forwards the rewarded ad's show event to the video listener on the UI thread.
 */
package com.kc.openset.ad;

public class RewardShowRunnable implements Runnable {
    public final RewardVideoListener owner;

    public RewardShowRunnable(RewardVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onShow();
    }
}
