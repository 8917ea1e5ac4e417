/*
 * Wraps the Sigmob (com.sigmob.windad) SDK for start-up, splash, full-screen video and rewarded
 * video ads. A lazily created singleton keeps the latest full-screen and reward requests, because
 * a later show passes the request object that was loaded. Each load sets a listener on the SDK's
 * shared ad object; each SDK callback is wrapped in a small Runnable run through runOnUiThread,
 * which forwards to OSETVideoListener, OSETListener or SDKErrorListener. The loadShow flag decides
 * whether a loaded video plays at once or is only recorded and announced with onLoad, leaving
 * showFullScreenVideo or showRewardVideo to play it later.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.io.File;

public class SigmobAdManager {
    /**
     * Set on the first getInstance call; being public and non-final, it can also be read or
     * replaced directly.
     */
    public static SigmobAdManager instance;

    /**
     * Replaced by each loadRewardVideo and read by showRewardVideo and RewardLoadRunnable, so a
     * show always uses the request of the latest reward load; null before the first load.
     */
    public WindRewardAdRequest rewardRequest;//激励视频广告请求
    /**
     * Same role for full-screen video: written by loadFullScreenVideo, read by showFullScreenVideo
     * and FullScreenLoadRunnable, null until the first load.
     */
    public WindFullScreenAdRequest fullScreenRequest;

    /**
     * Returns the one shared manager, creating it on the first call; every caller therefore shares
     * the stored reward and full-screen requests.
     */
    public static SigmobAdManager getInstance() {
        if (instance == null) {
            instance = new SigmobAdManager();
        }
        return instance;
    }

    /**
     * 展示全屏视频
     */
    public void showFullScreenVideo(Activity activity) {
        WindFullScreenVideoAd windFullVideoAd = WindFullScreenVideoAd.sharedInstance();
        // fullScreenRequest is whatever the latest loadFullScreenVideo stored, or null if none has
        // run yet.
        windFullVideoAd.show(activity, fullScreenRequest);
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(Activity activity, ViewGroup container, final String slotId, final OSETListener listener, final SDKErrorListener errorListener) {

        // Built per call with only the slot id filled in and kept local, since no later method in
        // this class needs the splash request.
        final WindSplashAdRequest request = new WindSplashAdRequest(slotId, "",null);

        // 是否关闭平台自动隐藏广告
        request.setDisableAutoHideAd(false);
        // 广告的拉取超时时长
        request.setFetchDelay(2);

        // The WindSplashAD is not kept; its results reach the app only through SplashListener,
        // which holds this activity and the two app listeners.
        new WindSplashAD(activity, container, request, new SplashListener(this, activity, listener, errorListener));

    }

    /**
     * 加载全屏视频广告
     */
    public void loadFullScreenVideo(Activity activity, final String slotId, final String advertId, final int loadShow, final OSETVideoListener listener, final SDKErrorListener errorListener) {
        WindFullScreenVideoAd windFullVideoAd = WindFullScreenVideoAd.sharedInstance();

        // Stored in the field before loading, so FullScreenLoadRunnable and showFullScreenVideo
        // later show with this same request.
        fullScreenRequest = new WindFullScreenAdRequest(slotId, "", null);

        // The listener is set before loadAd so this load's callbacks reach it; because the ad
        // object is shared, a further load sets its own listener on the same object.
        windFullVideoAd.setWindFullScreenVideoAdListener(new FullScreenVideoListener(this,activity,loadShow,advertId,listener,errorListener));
        windFullVideoAd.loadAd(fullScreenRequest);
    }

    /**
     * 初始化SDK
     */
    public void initSdk(Context context, String appId, String token) {
        // Starts the SDK with the app id and token; the log line is written once startWithOptions
        // returns, not on any SDK callback.
        WindAdOptions options = new WindAdOptions(appId, token);
        WindAds ads = WindAds.sharedAds();
        ads.startWithOptions(context, options);
        LogUtil.info("osetInit","初始化sigmob完成");
    }

    /**
     * 检查sigprovider能否为该文件生成Uri
     */
    public boolean checkFileProvider(Context context,File file) {
        // The authority is the package name plus ".sigprovider", which has to match a FileProvider
        // declared in the manifest. getUriForFile throws when no provider has that authority or
        // the file lies outside its configured paths, and any such exception becomes false plus an
        // error log.
        String authority = context.getPackageName() + ".sigprovider";
        try {
            FileProvider.getUriForFile(context, authority, file);
            return true;
        } catch (Exception e) {
            LogUtil.error("initError","请检查sigmob需要配置的sigprovider是否正确");
            return false;
        }
    }

    /**
     * 激励视频相关
     * @param activity 上下文
     */
    public void showRewardVideo(Activity activity){
        WindRewardedVideoAd windRewardVideoAd = WindRewardedVideoAd.sharedInstance();
        // rewardRequest comes from the latest loadRewardVideo, or is null if none has run yet.
        windRewardVideoAd.show(activity, rewardRequest);
    }

    /**
     * 初始化激励视频设置监听
     * @param activity 上下文
     * @param slotId 广告位id
     * @param listener 回调监听
     */
    //初始化激励视频设置监听
    public void loadRewardVideo(Activity activity, final String slotId, final String advertId, final int loadShow, final OSETVideoListener listener, final SDKErrorListener errorListener) {
        WindRewardedVideoAd windRewardVideoAd = WindRewardedVideoAd.sharedInstance();
        
        // Replaces the stored request before loading, so a show after this load uses the matching
        // request.
        rewardRequest = new WindRewardAdRequest(slotId, "", null);

        // Listener first, then loadAd, as in loadFullScreenVideo, so callbacks for this load reach
        // the new listener.
        windRewardVideoAd.setWindRewardedVideoAdListener(new RewardVideoListener(this,activity,loadShow,advertId,listener,errorListener));
        windRewardVideoAd.loadAd(rewardRequest);
    }

    /**
     * Per-load listener that keeps the caller's activity, loadShow, advertId and listeners. Each
     * SDK callback only posts a matching Runnable to the activity's UI thread, and that Runnable
     * reads these fields back. Pre-load success and failure callbacks are ignored.
     */
    class FullScreenVideoListener implements WindFullScreenVideoAdListener {
        private final Activity activity;
        private final int loadShow;
        private final String advertId;
        private final OSETVideoListener listener;
        /**
         * Lets FullScreenLoadRunnable reach fullScreenRequest when a video is played straight
         * after loading.
         */
        private final SigmobAdManager osetAdManager;
        private final SDKErrorListener errorListener;

        public FullScreenVideoListener(SigmobAdManager sigmobAdManager,Activity activity, int loadShow, String advertId, OSETVideoListener listener, SDKErrorListener errorListener) {
            this.osetAdManager = sigmobAdManager;
            this.activity=activity;
            this.loadShow=loadShow;
            this.advertId=advertId;
            this.listener=listener;
            this.errorListener=errorListener;
        }

        @Override
        public void onFullScreenVideoAdLoadSuccess(String idInPlacement) {
            activity.runOnUiThread(new FullScreenLoadRunnable(this));
        }

        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String s) {

        }

        @Override
        public void onFullScreenVideoAdPreLoadFail(String s) {

        }

        @Override
        public void onFullScreenVideoAdLoadError(WindAdError error, String idInPlacement) {
            activity.runOnUiThread(new FullScreenLoadErrorRunnable(this,error));
        }

        @Override
        public void onFullScreenVideoAdPlayStart(String idInPlacement) {
            activity.runOnUiThread(new FullScreenStartRunnable(this));
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError error, String idInPlacement) {
            activity.runOnUiThread(new FullScreenPlayErrorRunnable(this,error));
        }

        @Override
        public void onFullScreenVideoAdClicked(String idInPlacement) {
            activity.runOnUiThread(new FullScreenClickRunnable(this));
        }

        @Override
        public void onFullScreenVideoAdPlayEnd(String idInPlacement) {
            activity.runOnUiThread(new FullScreenEndRunnable(this));
        }

        @Override
        public void onFullScreenVideoAdClosed(String idInPlacement) {
            activity.runOnUiThread(new FullScreenCloseRunnable(this));
        }
    }

    /**
     * Play errors and load errors log with the same tag and format and both end in
     * errorListener.onerror(), which takes no arguments, so the app side gets the same signal for
     * both.
     */
    class FullScreenPlayErrorRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;
        private final WindAdError error;

        public FullScreenPlayErrorRunnable(FullScreenVideoListener videoListener,WindAdError error) {
            this.videoListener=videoListener;
            this.error=error;
        }

        @Override
        public void run() {
            LogUtil.error("showFullVodeoError",ErrorCodes.builder("code:E").append(error.getErrorCode()).append("---message:").append(error.getMessage()).toString());
            videoListener.errorListener.onerror();
        }
    }

    class FullScreenLoadErrorRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;
        private final WindAdError error;

        public FullScreenLoadErrorRunnable(FullScreenVideoListener videoListener,WindAdError error) {
            this.videoListener=videoListener;
            this.error=error;
        }

        @Override
        public void run() {
            LogUtil.error("showFullVodeoError",ErrorCodes.builder("code:E").append(error.getErrorCode()).append("---message:").append(error.getMessage()).toString());
            videoListener.errorListener.onerror();
        }
    }

    /**
     * Closing the full-screen video is reported as onClose, separately from
     * FullScreenEndRunnable's onVideoEnd.
     */
    class FullScreenCloseRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;

        public FullScreenCloseRunnable(FullScreenVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            videoListener.listener.onClose();
        }
    }

    class FullScreenClickRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;

        public FullScreenClickRunnable(FullScreenVideoListener videoListener) {
            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            videoListener.listener.onClick();
        }
    }

    class FullScreenEndRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;

        public FullScreenEndRunnable(FullScreenVideoListener videoListener) {
            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            // Sent when the video plays to its end; if the user closes it, FullScreenCloseRunnable
            // reports that on its own.
            videoListener.listener.onVideoEnd();
        }
    }

    class FullScreenStartRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;

        public FullScreenStartRunnable(FullScreenVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            // Play start, not load success, is what the app receives as onShow.
            videoListener.listener.onShow();
        }
    }

    /**
     * Runs on the UI thread after a successful load and applies the loadShow rule for full-screen
     * video.
     */
    class FullScreenLoadRunnable implements Runnable {
        private final FullScreenVideoListener videoListener;

        public FullScreenLoadRunnable(FullScreenVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            // loadShow 0 plays at once with the stored fullScreenRequest and calls no onLoad; any
            // other value, for example 1, records the load and calls onLoad, leaving playback to a
            // later showFullScreenVideo.
            if (videoListener.loadShow == 0) {
                WindFullScreenVideoAd windFullVideoAd = WindFullScreenVideoAd.sharedInstance();
                windFullVideoAd.show(videoListener.activity, videoListener.osetAdManager.fullScreenRequest);
            } else {
                // Saved under the stored advertId plus "_load", with the value "sigmob".
                AppContextHolder.saveValue(videoListener.activity, videoListener.advertId+"_load", "sigmob");
                // onLoad is called only after saveValue returns, so a listener reacting to it can
                // already look up advertId + "_load".
                videoListener.listener.onLoad();
            }
        }
    }

    /**
     * Rewarded-video counterpart of FullScreenVideoListener with the same fields and UI-thread
     * posting; the WindRewardInfo given on close is not passed on, so the app receives only
     * onClose.
     */
    class RewardVideoListener implements WindRewardedVideoAdListener {

        private final Activity activity;
        private final int loadShow;
        private final String advertId;
        private final OSETVideoListener listener;
        /**
         * Lets RewardLoadRunnable reach rewardRequest when a video is played straight after
         * loading.
         */
        private final SigmobAdManager osetAdManager;
        private final SDKErrorListener errorListener;

        public RewardVideoListener(SigmobAdManager sigmobAdManager, Activity activity, int loadShow, String advertId, OSETVideoListener listener, SDKErrorListener errorListener) {
            this.osetAdManager = sigmobAdManager;
            this.activity=activity;
            this.loadShow=loadShow;
            this.advertId=advertId;
            this.listener=listener;
            this.errorListener=errorListener;
        }

        @Override
        public void onVideoAdLoadSuccess(String s) {
            activity.runOnUiThread(new RewardLoadRunnable(this));
        }

        @Override
        public void onVideoAdPreLoadSuccess(String s) {

        }

        @Override
        public void onVideoAdPreLoadFail(String s) {

        }

        @Override
        public void onVideoAdLoadError(WindAdError error, String s) {
            activity.runOnUiThread(new RewardLoadErrorRunnable(this,error));
        }

        @Override
        public void onVideoAdPlayStart(String s) {
            activity.runOnUiThread(new RewardStartRunnable(this));
        }

        @Override
        public void onVideoAdPlayError(WindAdError error, String s) {
            activity.runOnUiThread(new RewardPlayErrorRunnable(this,error));
        }

        @Override
        public void onVideoAdClicked(String s) {
            activity.runOnUiThread(new RewardClickRunnable(this));
        }

        @Override
        public void onVideoAdPlayEnd(String s) {
            activity.runOnUiThread(new RewardEndRunnable(this));
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            activity.runOnUiThread(new RewardCloseRunnable(this));
        }
    }

    /**
     * Closing the rewarded video is reported as onClose, separately from RewardEndRunnable's
     * onVideoEnd.
     */
    class RewardCloseRunnable implements Runnable {
        private final RewardVideoListener videoListener;

        public RewardCloseRunnable(RewardVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            videoListener.listener.onClose();
        }
    }

    class RewardEndRunnable implements Runnable {
        private final RewardVideoListener videoListener;

        public RewardEndRunnable(RewardVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            videoListener.listener.onVideoEnd();
        }
    }

    /**
     * Forwards an ad click as onClick.
     */
    class RewardClickRunnable implements Runnable {
        private final RewardVideoListener videoListener;

        public RewardClickRunnable(RewardVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            videoListener.listener.onClick();
        }
    }

    /**
     * Logs the play error's code and message, then signals onerror; RewardLoadErrorRunnable does
     * the same for load errors.
     */
    class RewardPlayErrorRunnable implements Runnable {
        private final RewardVideoListener videoListener;
        private final WindAdError error;

        public RewardPlayErrorRunnable(RewardVideoListener videoListener,WindAdError windAdError) {
            this.videoListener=videoListener;
            this.error=windAdError;
        }

        @Override
        public void run() {
            LogUtil.error("showRewardVodeoError",ErrorCodes.builder("code:E").append(error.getErrorCode()).append("---message:").append(error.getMessage()).toString());
            videoListener.errorListener.onerror();
        }
    }

    /**
     * Play start of the rewarded video is reported as onShow.
     */
    class RewardStartRunnable implements Runnable {
        private final RewardVideoListener videoListener;

        public RewardStartRunnable(RewardVideoListener videoListener) {

            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            videoListener.listener.onShow();
        }
    }

    class RewardLoadErrorRunnable implements Runnable {
        private final RewardVideoListener videoListener;
        private final WindAdError error;

        public RewardLoadErrorRunnable(RewardVideoListener videoListener,WindAdError windAdError) {
            this.videoListener=videoListener;
            this.error=windAdError;
        }

        @Override
        public void run() {
            LogUtil.error("showRewardVodeoError",ErrorCodes.builder("code:E").append(error.getErrorCode()).append("---message:").append(error.getMessage()).toString());
            videoListener.errorListener.onerror();
        }
    }

    /**
     * Runs on the UI thread after a successful reward load and applies the loadShow rule.
     */
    class RewardLoadRunnable implements Runnable {
        private final RewardVideoListener videoListener;

        public RewardLoadRunnable(RewardVideoListener videoListener) {
            this.videoListener=videoListener;
        }

        @Override
        public void run() {
            // loadShow 0 plays at once with the stored rewardRequest; any other value records the
            // load and calls onLoad, leaving playback to showRewardVideo.
            if (videoListener.loadShow == 0) {
                WindRewardedVideoAd windRewardVideoAd = WindRewardedVideoAd.sharedInstance();
                windRewardVideoAd.show(videoListener.activity, videoListener.osetAdManager.rewardRequest);
            } else {
                // Same key and value as the full-screen path, so a reward load and a full-screen
                // load for one advertId write the same entry.
                AppContextHolder.saveValue(videoListener.activity, videoListener.advertId+"_load", "sigmob");
                videoListener.listener.onLoad();
            }
        }
    }

    /**
     * Takes the error and the listeners from the SplashFailRunnable that created it rather than
     * holding its own copies.
     */
    class SplashErrorRunnable implements Runnable {
        private final SplashFailRunnable failRunnable;

        public SplashErrorRunnable(SplashFailRunnable failRunnable) {
            this.failRunnable=failRunnable;
        }

        @Override
        public void run() {
            LogUtil.error("showSplashError",ErrorCodes.builder("code:E").append(failRunnable.error.getErrorCode()).append("---message:").append(failRunnable.error.getMessage()).toString());
            failRunnable.splashListener.errorListener.onerror();
        }
    }

    /**
     * Is itself posted to the UI thread by onSplashAdFailToPresent and posts SplashErrorRunnable
     * once more; runOnUiThread called on the UI thread runs the action at once, so the log and
     * onerror happen within this run.
     */
    class SplashFailRunnable implements Runnable {
        private final SplashListener splashListener;
        private final WindAdError error;

        public SplashFailRunnable(SplashListener splashListener,WindAdError windAdError) {
            this.splashListener=splashListener;
            this.error=windAdError;
        }

        @Override
        public void run() {
            splashListener.activity.runOnUiThread(new SplashErrorRunnable(this));
        }
    }

    class SplashCloseRunnable implements Runnable {
        private final SplashListener splashListener;

        public SplashCloseRunnable(SplashListener splashListener) {
            this.splashListener=splashListener;
        }

        @Override
        public void run() {
            splashListener.listener.onClose();
        }
    }

    class SplashClickRunnable implements Runnable {
        private final SplashListener splashListener;

        public SplashClickRunnable(SplashListener splashListener) {
            this.splashListener=splashListener;
        }

        @Override
        public void run() {
            splashListener.listener.onClick();
        }
    }

    class SplashShowRunnable implements Runnable {
        private final SplashListener splashListener;

        public SplashShowRunnable(SplashListener splashListener) {
            this.splashListener=splashListener;
        }

        @Override
        public void run() {
            splashListener.listener.onShow();
        }
    }

    /**
     * Maps Sigmob splash callbacks to the app: presentation becomes onShow, failure a log plus
     * onerror, click onClick and close onClose, each through its own Runnable on the UI thread.
     */
    class SplashListener implements WindSplashADListener {
        private final Activity activity;
        private final OSETListener listener;
        private final SDKErrorListener errorListener;

        public SplashListener(SigmobAdManager sigmobAdManager,Activity activity, OSETListener listener, SDKErrorListener errorListener) {
            this.activity = activity;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onSplashAdSuccessPresentScreen() {
            // Successful presentation on screen, not loading, is what the app receives as onShow.
            activity.runOnUiThread(new SplashShowRunnable(this));
        }

        @Override
        public void onSplashAdFailToPresent(final WindAdError windAdError, String s) {
            activity.runOnUiThread(new SplashFailRunnable(this,windAdError));
        }

        @Override
        public void onSplashAdClicked() {
            activity.runOnUiThread(new SplashClickRunnable(this));
        }

        @Override
        public void onSplashClosed() {
            activity.runOnUiThread(new SplashCloseRunnable(this));
        }
    }
}
