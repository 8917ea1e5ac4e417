/*
 * Handles a failed full-screen load on the UI thread. It logs the SDK code and message, then calls
 * errorListener, which receives neither; the OSETVideoListener is not told.
 */
package com.kc.openset.ad;

import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

public class FullScreenErrorRunnable implements Runnable {
    public final FullScreenLoadListener owner;
    public final int code;
    public final String message;

    public FullScreenErrorRunnable(FullScreenLoadListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtil.error("showFullVideoError", ErrorCodes.builder("code:B").append(code).append("---message:B").append(message).toString());
        owner.errorListener.onerror();
    }
}
