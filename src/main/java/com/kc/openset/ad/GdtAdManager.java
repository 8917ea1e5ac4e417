/*
 * Wraps the com.qq.e ad SDK. It starts the SDK once, then each load method builds the SDK ad
 * object for one format with a listener from this package and starts loading. Each listener keeps
 * a reference back to this manager. Interstitial and reward video ads are kept in public fields so
 * their listeners can call show on them once loading reports back. Both interstitial load paths
 * write the same field, so a later load replaces the ad an earlier listener would show. Banner and
 * splash ads go straight into the caller's container, and native express views go to the caller's
 * listener.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;

import java.io.File;

public class GdtAdManager {
	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	public static GdtAdManager instance;
	/**
	 * Shared by loadInterstitialVideoAd and loadInterstitialAd; whichever ran last decides which
	 * ad the receive callbacks show.
	 */
	public UnifiedInterstitialAD interstitialAd;
	public RewardVideoAD rewardVideoAd;

	/**
	 * Creates the instance lazily on first use, so the manager holds no state until some caller
	 * asks for it.
	 */
	public static GdtAdManager getInstance(){
		if (instance==null){
			instance = new GdtAdManager();
		}
		return instance;
	}

	public void initSdk(Context context,String appId){
		// Must run before any load method, because each one builds SDK ad objects that depend on
		// this init.
		GDTADManager.getInstance().initWith(context,appId);
		LogUtil.info("osetInit", "初始化广点通完成");
	}

	public void loadSplashAd(Activity activity, ViewGroup viewGroup, String posId,OSETListener listener, SDKErrorListener errorListener) {
		// Fetching and showing happen in one SDK call, so nothing is stored and the splash draws
		// directly into viewGroup.
		new SplashAD(activity, posId, new SplashQqListener(this,activity,listener,errorListener)).fetchAndShowIn(viewGroup);
	}
	public void loadRewardVideoAd(Activity activity, String posId, String loadKey, int showMode,OSETVideoListener videoListener, SDKErrorListener errListener) {
		// The field is set before loadAD so that RewardVideoAdListener.onADLoad can reach this ad
		// through adManager.rewardVideoAd.
		rewardVideoAd = new RewardVideoAD(activity,posId,new RewardVideoAdListener(this,activity,showMode,loadKey,videoListener,errListener));
		rewardVideoAd.loadAD();
	}

	public void loadInterstitialVideoAd(Activity activity, String posId, String loadKey, int showMode, OSETVideoListener videoListener, SDKErrorListener errListener) {
		interstitialAd = new UnifiedInterstitialAD(activity, posId,
				new InterstitialVideoAdListener(this,activity,showMode,loadKey,videoListener, errListener));
		// Only the media listener is bound here; load, show and close events go through
		// InterstitialVideoAdListener.
		InterstitialMediaListener interstitialMediaListener = new InterstitialMediaListener(this,activity, videoListener);
		interstitialAd.setMediaListener(interstitialMediaListener);
		VideoOption option = new VideoOption.Builder()
				.setAutoPlayMuted(false)
				.build();
		interstitialAd.setVideoOption(option);
		// Full-screen load; the matching showFullScreenAD call is made in
		// InterstitialVideoAdListener when showMode is 0.
		interstitialAd.loadFullScreenAD();
	}

	public void loadInterstitialAd(Activity activity, String posId, OSETListener listener, SDKErrorListener errListener) {
		interstitialAd = new UnifiedInterstitialAD(activity, posId, new InterstitialAdListener(this,activity, errListener,listener));
		interstitialAd.loadAD();
	}

	public void loadBannerAd(Activity activity, ViewGroup viewGroup, String posId,OSETListener listener, SDKErrorListener errListener) {
		UnifiedBannerView bv = new UnifiedBannerView(activity,posId, new BannerQqListener(this,activity,errListener,listener));
		bv.loadAD();
		bv.setRefresh(0);
		// The banner view is added to the container right after loading starts, without waiting
		// for content.
		viewGroup.addView(bv);
	}

	public void loadNativeExpressAd(Activity activity, int width, int height,int count, String posId, OSETInformationListener infoListener, SDKErrorListener errListener) {
		int adWidth = AppContextHolder.dp2px(activity, width);
		// The zero checks below test the dp inputs, not these converted pixel values.
		int adHeight = AppContextHolder.dp2px(activity, height);
		// a size of 0 lets the SDK size the ad itself (-2)
		if (width ==0){
			adWidth = -2;
		}
		if (height ==0){
			adHeight = -2;
		}
		NativeExpressAD nativeExpressAD = new NativeExpressAD(activity,new ADSize(adWidth,adHeight), posId,
				new NativeExpressAdListener(this,activity, errListener,infoListener));
		VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(0)
				.setAutoPlayMuted(true).build();
		nativeExpressAD.setVideoOption(option);
		// count is handed to the SDK as the number of ads to request; the results reach
		// NativeExpressAdListener.onADLoaded.
		nativeExpressAD.loadAD(count);
	}
	
	/**
	 * Called by NativeExpressAdListener only for video-pattern ads, so that their playback errors
	 * reach infoListener.
	 */
	public final void bindVideoListener(Activity activity, NativeExpressADView ad, OSETInformationListener infoListener) {
		VideoMediaListener videoMediaListener = new VideoMediaListener(this,activity, infoListener);
		ad.setMediaListener(videoMediaListener);
	}

	public boolean checkFileProvider(Context context, File file) {
		try {
			// The authority is the package name plus ".fileprovider", e.g.
			// "com.example.app.fileprovider". If no provider declares that authority, or if it
			// does not cover the file's path, getUriForFile throws, and the method returns false.
			FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", file);
			return true;
		} catch (Exception e) {
			LogUtil.error("initError","请检查广点通需要配置的fileprovider是否正确");
			return false;
		}
	}

}
