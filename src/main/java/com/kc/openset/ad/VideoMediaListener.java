/*
 * Media listener for native express video ads, attached by GdtAdManager.bindVideoListener only to
 * ads whose pattern type is 2. Only playback errors are passed on. They go to the caller through a
 * VideoErrorNotifier posted to the activity's UI thread, and every other playback event is
 * received and ignored.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETInformationListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

public class VideoMediaListener implements NativeExpressMediaListener {
	public final Activity activity;
	/**
	 * The caller's information listener; VideoErrorNotifier reads it from here.
	 */
	public final OSETInformationListener listener;
	public VideoMediaListener(GdtAdManager adManager, Activity activity, OSETInformationListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onVideoCached(NativeExpressADView ad) {
	}

	@Override
	public void onVideoComplete(NativeExpressADView ad) {
	}

	@Override
	public void onVideoError(NativeExpressADView ad, AdError error) {

		// The notifier is posted to the UI thread, so onVideoPlayError runs there no matter which
		// thread the SDK reported the error on.
		activity.runOnUiThread(new VideoErrorNotifier(this, error, ad));

	}

	@Override
	public void onVideoInit(NativeExpressADView ad) {
	}

	@Override
	public void onVideoLoading(NativeExpressADView ad) {

	}

	@Override
	public void onVideoPageClose(NativeExpressADView ad) {
	}

	@Override
	public void onVideoPageOpen(NativeExpressADView ad) {
	}

	@Override
	public void onVideoPause(NativeExpressADView ad) {
	}

	@Override
	public void onVideoReady(NativeExpressADView ad, long videoDuration) {
	}

	@Override
	public void onVideoStart(NativeExpressADView ad) {
	}
}
