/*
 * Forwards an ad show to the listener held by the given NativeListener when run.
 */
package com.kc.openset.ad;

public class ShowRunnable implements Runnable {
    public final NativeListener nativeListener;

    public ShowRunnable(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }


    @Override
    public void run() {
        nativeListener.listener.onShow();
    }
}
