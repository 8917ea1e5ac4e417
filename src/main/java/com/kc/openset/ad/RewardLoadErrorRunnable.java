/*
 * Handles a failed rewarded load on the UI thread. It logs the SDK code and message, then calls
 * errorListener, which receives neither; the video listener is not told.
 */
package com.kc.openset.ad;

import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

public class RewardLoadErrorRunnable implements Runnable {
    public final RewardLoadListener owner;
    public final int code;
    public final String message;

    public RewardLoadErrorRunnable(RewardLoadListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtil.error("showRewardVodeoError", ErrorCodes.builder("code:B").append(code).append("---message:B").append(message).toString());
        owner.errorListener.onerror();
    }
}
