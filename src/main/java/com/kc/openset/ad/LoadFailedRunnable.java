/*
 * Logs a failed banner load with the SDK status code and message, then reports the failure through
 * the error listener held by the given NativeListener, when run.
 */
package com.kc.openset.ad;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

public class LoadFailedRunnable implements Runnable {
    public final NativeListener nativeListener;
    public final InMobiAdRequestStatus status;

    public LoadFailedRunnable(NativeListener nativeListener, InMobiAdRequestStatus status) {
        this.nativeListener = nativeListener;
        this.status = status;
    }

    @Override
    public void run() {
        // Both values come from the status captured at failure time, since the runnable runs later
        // on the UI thread.
        LogUtil.error("showBannerError", ErrorCodes.builder("code:I").append(status.getStatusCode()).append("message:I").append(status.getMessage()).toString());
        nativeListener.errorListener.onerror();
    }
}
