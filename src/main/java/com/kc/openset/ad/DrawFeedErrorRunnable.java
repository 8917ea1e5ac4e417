/*
 * Handles a failed draw-feed load on the UI thread. It logs the SDK code and message, then calls
 * the load's errorListener, which receives neither value.
 */
package com.kc.openset.ad;

import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

public class DrawFeedErrorRunnable implements Runnable {
    public final DrawFeedLoadListener owner;
    public final int code;
    public final String message;

    public DrawFeedErrorRunnable(DrawFeedLoadListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtil.error("showDrawFeed_onError", ErrorCodes.builder("code:B").append(code).append("--message:B").append(message).toString());
        owner.errorListener.onerror();
    }
}
