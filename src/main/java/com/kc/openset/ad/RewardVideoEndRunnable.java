/*
 * Tells the video listener, on the UI thread, that the rewarded video played to the end.
 */
package com.kc.openset.ad;

public class RewardVideoEndRunnable implements Runnable {
    public final RewardVideoListener owner;

    public RewardVideoEndRunnable(RewardVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onVideoEnd();
    }
}
