/*
 * Reports a rewarded video playback error to errorListener on the UI thread, with no code or
 * message.
 */
package com.kc.openset.ad;

public class RewardErrorRunnable implements Runnable {
    public final RewardVideoListener owner;

    public RewardErrorRunnable(RewardVideoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.errorListener.onerror();
    }
}
