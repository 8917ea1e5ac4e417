/*
 * Forwards a click on the rewarded video's bar to the video listener's onClick on the UI thread.
 */
package com.kc.openset.ad;

public class RewardClickRunnable implements Runnable {
    public final RewardVideoListener owner;

    public RewardClickRunnable(RewardVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onClick();
    }
}
