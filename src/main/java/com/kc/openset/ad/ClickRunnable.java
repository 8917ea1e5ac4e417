/*
 * Forwards an ad click to the listener held by the given NativeListener when run.
 */
package com.kc.openset.ad;

public class ClickRunnable implements Runnable {
    public final NativeListener nativeListener;

    public ClickRunnable(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    @Override
    public void run() {
        nativeListener.listener.onClick();
    }
}
