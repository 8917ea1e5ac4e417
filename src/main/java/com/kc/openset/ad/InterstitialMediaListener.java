package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;

/**
 * Forwards the end of an interstitial video to the video listener on the UI thread.
 */
public class InterstitialMediaListener implements UnifiedInterstitialMediaListener {
	public final Activity activity;
	public final OSETVideoListener videoListener;

	public InterstitialMediaListener(GdtAdManager adManager, Activity activity, OSETVideoListener videoListener) {
		this.activity = activity;
		this.videoListener = videoListener;
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoComplete() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				videoListener.onVideoEnd();
			}
		});
	}
}
