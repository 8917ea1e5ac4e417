/*
 * Handles a banner render failure on the UI thread. It logs a line built from the SDK code and
 * message, then calls the error listener, which receives neither value.
 */
package com.kc.openset.ad;

import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

public class BannerErrorRunnable implements Runnable {
    public final BannerListener owner;
    public final int code;
    public final String message;

    public BannerErrorRunnable(BannerListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtil.error("showBannerError", ErrorCodes.builder("code:B").append(code).append("---message--").append(message).toString());
        owner.errorListener.onerror();
    }
}
