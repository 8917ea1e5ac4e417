/*
 * Posted to the UI thread by VideoMediaListener when a native express video fails. It logs the SDK
 * error, then calls the information listener's onVideoPlayError with the failing view, a code
 * string made of "A" followed by the SDK error code, and the SDK message.
 */
package com.kc.openset.ad;

import com.kc.openset.util.ErrorCodes;
import com.kc.openset.log.LogUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

public class VideoErrorNotifier implements Runnable {
	public final VideoMediaListener mediaListener;
	public final AdError error;
	public final NativeExpressADView view;

	public VideoErrorNotifier(VideoMediaListener mediaListener, AdError error, NativeExpressADView view) {
        this.mediaListener = mediaListener;
        this.error = error;
        this.view = view;
	}

	@Override
	public void run() {
		LogUtil.error("InformationError",ErrorCodes.builder("code:A").append(error.getErrorCode()).append("---message:").append(error.getErrorMsg()).toString());
		// Reaches the caller's listener through the media listener's public field, not through a
		// reference of its own.
		mediaListener.listener.onVideoPlayError(view,ErrorCodes.builder("A").append(error.getErrorCode()).toString(),error.getErrorMsg());
	}
}
