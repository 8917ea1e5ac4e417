/*
 * Forwards an ad close to the listener held by the given NativeListener when run.
 */
package com.kc.openset.ad;

public class CloseRunnable implements Runnable {
    public final NativeListener nativeListener;

    public CloseRunnable(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    @Override
    public void run() {
        nativeListener.listener.onClose();
    }
}
