/*
 * Loads each ad format through the ad SDK and wires its callbacks to the app's listener objects. A
 * load method builds an AdSlot, gets a TTAdNative bound to the activity from
 * TTAdSdk.getAdManager() and starts the request. The SDK's load callback then binds an interaction
 * listener, renders or shows the ad, and forwards the results. Most results reach the app through
 * activity.runOnUiThread, so listener code runs on the main thread. init must run before any load,
 * since every load goes through TTAdSdk, and full-screen and rewarded loads that are not shown at
 * once store the ad in public fields.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.core.content.FileProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kc.openset.OSETDrawInformationListener;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;
import com.kc.openset.common.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CsjAdManager {


    /**
     * Holds the shared manager; getInstance creates it on the first call and returns the same
     * object after that.
     */
    public static CsjAdManager instance;

    public static CsjAdManager getInstance() {
        if (instance == null) {
            instance = new CsjAdManager();
        }
        return instance;
    }


    /**
     * Builds the SDK configuration from appId and starts the SDK with it, before any load method
     * is used. Debug output follows LogUtil.isDebug, and multi-process support is turned on.
     */
    public void init(Context context, String appId) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName("测试")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(LogUtil.isDebug)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .build();
        TTAdSdk.init(context, config);

        LogUtil.info("osetInit", "初始化穿山甲完成");
    }


    /**
     * Requests a splash ad sized to the container's width in dp and places it in bottomContainer
     * when it arrives. Errors and timeouts log and call errorListener, and a loaded ad gets a
     * SplashListener so its later events reach splashListener. The container must already be laid
     * out, because getWidth() returns 0 before layout.
     */
    public void loadSplash(final Activity activity, String codeid, final ViewGroup bottomContainer, final OSETListener splashListener, final SDKErrorListener errorListener) {
        //加载开屏广告
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(buildSlot(codeid, AppContextHolder.px2dp(activity, bottomContainer.getWidth())), new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                // runOnUiThread runs the Runnable at once when already on the main thread and
                // queues it otherwise, so errorListener runs on the main thread either way.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.error("showSplashError", ErrorCodes.builder("code:B").append(code).append("---message:B").append(message).toString());
                        errorListener.onerror();
                    }
                });
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad counts as a failure and goes straight to errorListener, without a post
                // to the UI thread.
                if (ad == null) {
                    errorListener.onerror();
                    return;
                }
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                bottomContainer.removeAllViews();
                bottomContainer.addView(view);
                // Attaches a SplashListener so the ad's click, show, skip and time-over events are
                // forwarded to splashListener.
                bindSplashListener(activity, ad, splashListener);
            }

            // Called when the load runs out of time; it is logged with a fixed code and message,
            // then reported the same way as an error.
            @Override
            @MainThread
            public void onTimeout() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.error("showSplashError", "code:B70040---message:B穿山甲加载超时");
                        errorListener.onerror();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Each call builds a fresh SplashListener around activity and splashListener and sets it on
     * the ad.
     */
    public final void bindSplashListener(final Activity activity, TTSplashAd ad, final OSETListener splashListener) {
        ad.setSplashInteractionListener(new SplashListener(this, activity,splashListener));
    }

    /**
     * Builds the one-ad express slot that splash and interstitial loads use, at the given dp width
     * with a height of 0 and deep links on.
     */
    public final AdSlot buildSlot(String codeid, int width) {
        return new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(1, 1)
                .build();
    }


    /**
     * 加载一个插屏广告
     */
    public void loadInteraction(final Activity activity, String codeid, final OSETListener osetListener, final SDKErrorListener errorListener) {
        // The slot width is 80% of the px2dp result for the screen width, truncated; a px2dp
        // result of 400 gives 320.
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(buildSlot(codeid, (int) (AppContextHolder.px2dp(activity, AppContextHolder.screenWidth) * 0.8)), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.error("showInsertError", ErrorCodes.builder("code:B").append(code).append("---message:B").append(message).toString());
                        errorListener.onerror();
                    }
                });
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list ends the load without a word: neither osetListener nor
                // errorListener is called.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad is used, and its interaction listener is attached before
                // render() starts so the render callbacks have a target.
                bindInteractionListener(activity, list.get(0), osetListener,errorListener);
                list.get(0).render();
            }
        });
    }

    public final void bindInteractionListener(Activity activity, TTNativeExpressAd ad, OSETListener osetListener,SDKErrorListener errorListener) {
        ad.setExpressInteractionListener(new InteractionListener(this,activity,osetListener,errorListener,ad));
    }


    /**
     * 穿山甲Banner广告视图
     */
    public void loadBanner(final Activity activity, String codeid, final ViewGroup bannerContainer, final double heightRatio, final OSETListener bannerListener, final SDKErrorListener errorListener) {

        // The container must be laid out. Height is width * heightRatio, truncated. For
        // example, width 360 with heightRatio 0.5 gives a 360 by 180 slot.
        int containerWidth = AppContextHolder.px2dp(activity, bannerContainer.getWidth());

        // heightRatio is applied to the dp width, not the pixel width; if px2dp turns a 1080 px
        // container into 360, a ratio of 0.25 asks for 360 by 90.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(containerWidth, (int) (containerWidth * heightRatio)) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.error("showBannerError", ErrorCodes.builder("code:B").append(code).append("---message:B").append(message).toString());
                        errorListener.onerror();
                    }
                });
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // As with interstitials, an empty result calls no listener.
                if (list == null || list.size() == 0) {
                    return;
                }
                //渲染&绑定广告事件
                TTNativeExpressAd mTTAd = list.get(0);
                // Listeners are attached before render(), so the render-success callback can put
                // the view into bannerContainer.
                bindBannerListeners(activity, mTTAd, bannerContainer, bannerListener, errorListener);
                mTTAd.render();

            }
        });
    }

    /**
     * Sets two callbacks on the banner: a BannerListener for clicks, shows and render results, and
     * a DislikeBannerCallback that also gets the container and interactionListener.
     */
    public final void bindBannerListeners(Activity activity, TTNativeExpressAd ad, ViewGroup bannerContainer, OSETListener interactionListener, SDKErrorListener errorListener) {
        ad.setExpressInteractionListener(new BannerListener(this, activity, interactionListener,errorListener,bannerContainer));
        ad.setDislikeCallback(activity, new DislikeBannerCallback(this, activity, bannerContainer,interactionListener));
    }


    /**
     * 穿山甲全屏视频广告
     */
    public void loadFullScreenVideo(final Activity activity, String codeid, final String advertId, final int type, final OSETVideoListener videoListener, final SDKErrorListener errorListener) {
        // Requests a full-screen video sized to the screen. FullScreenLoadListener receives the
        // result and, from type and advertId, either shows the ad at once or stores it.
        TTAdNative mAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppContextHolder.screenWidth, AppContextHolder.screenHeight)
                .setOrientation(1)//设置方向
                .build();
        mAdNative.loadFullScreenVideoAd(adSlot, new FullScreenLoadListener(this,activity,errorListener,videoListener,type,advertId));
    }

    /**
     * Called from FullScreenLoadRunnable on the UI thread before the ad is shown or stored, so
     * show, click, close and completion events reach videoListener.
     */
    public final void bindFullScreenListener(Activity activity, TTFullScreenVideoAd ad, OSETVideoListener videoListener) {
        ad.setFullScreenVideoAdInteractionListener(new FullScreenVideoListener(this,activity,videoListener));
    }


    /**
     * The latest full-screen ad loaded with a non-zero type; FullScreenLoadRunnable writes it and
     * replaces any earlier ad.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Requests a rewarded video the same way as loadFullScreenVideo, adding a reward name, a
     * reward amount of 3 and an ad count of 2 to the slot; RewardLoadListener handles the result.
     */
    public void loadRewardVideo(final Activity activity, String codeid, final String advertId, final int type, final OSETVideoListener videoListener, final SDKErrorListener errorListener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //创建TTAdNative对象
        final TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppContextHolder.screenWidth, AppContextHolder.screenHeight)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(1)//设置方向
                .setAdCount(2)
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this,activity,errorListener,videoListener,type,advertId));
    }

    /**
     * The RewardVideoListener sends playback events to videoListener and video errors to
     * errorListener.
     */
    public final void bindRewardListener(Activity activity, TTRewardVideoAd ad, OSETVideoListener videoListener, SDKErrorListener errorListener) {
        ad.setRewardAdInteractionListener(new RewardVideoListener(this,activity,videoListener,errorListener));
    }
    /**
     * The latest rewarded ad loaded with a non-zero type; RewardLoadRunnable writes it and
     * replaces any earlier ad.
     */
    public TTRewardVideoAd rewardVideoAd;



    /**
     * Loads count feed ads at the given pixel size, converted to dp for the slot, and hands all
     * their views to informationListener in one list.
     */
    public void loadInformation(final Activity activity, int width, int height, int count, String codeid, final OSETInformationListener informationListener, final SDKErrorListener errorListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(AppContextHolder.px2dp(activity, width), AppContextHolder.px2dp(activity, height)) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() { //广告加载监听
            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.error("NativeExpressAdListener", ErrorCodes.builder("code:B").append(code).append("--message:B").append(message).toString());
                        errorListener.onerror();
                    }
                });
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is only logged; neither informationListener nor errorListener
                // hears of it.
                if (ads == null || ads.size() == 0) {
                    LogUtil.error("showInformationError", "code:B数量为0");
                    return;
                }
                // Views are collected in load order, so index i of the list passed to loadSuccess
                // belongs to ads.get(i).
                List<View> views = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    // Each ad gets its own InformationListener and dislike callback before
                    // render() starts.
                    bindInformationListeners(activity, ad, informationListener);
                    ad.render();
                    // The view is read right after render() is started; render results arrive
                    // separately through InformationListener.
                    views.add(ad.getExpressAdView());
                }
                // loadSuccess runs once on the UI thread, after every ad in the list is bound.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        informationListener.loadSuccess(views);
                    }
                });
            }
        });
    }

    public final void bindInformationListeners(Activity activity, TTNativeExpressAd ad, OSETInformationListener informationListener) {
        ad.setExpressInteractionListener(new InformationListener(this,activity,informationListener));

        // Unlike the banner's dislike callback, this one is also given the ad itself.
        ad.setDislikeCallback(activity, new DislikeInformationCallback(this, activity,informationListener,ad));
    }


    /**
     * loadDrawFeed:加载Draw信息流广告
     */
    public void loadDrawFeed(final Activity activity, String codeid, int count, int width, int height, final OSETDrawInformationListener informationListener, final SDKErrorListener errorListener) {

        // Width and height come in as pixels and go to the slot as dp. count is clamped, so 0
        // gives 1, 2 stays 2 and 5 gives 3. DrawFeedLoadListener takes over once the SDK answers.
        TTAdSdk.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppContextHolder.screenWidth, AppContextHolder.screenHeight)
                .setExpressViewAcceptedSize(AppContextHolder.px2dp(activity, width), AppContextHolder.px2dp(activity, height))// 单位dp
                .setAdCount(count< 1? 1:(count > 3? 3:count)) // 请求广告数量限制在1到3个
                .build(), new DrawFeedLoadListener(this,activity,errorListener,informationListener));
    }


    /**
     * 检查 FileProvider 配置是否正确
     */
    public boolean checkFileProvider(Context context, File file) {
        // Probes the FileProvider authority made from the package name plus .TTFileProvider with
        // the given file. getUriForFile throws when no provider matches that authority or the file
        // lies outside its paths; any exception is logged and gives false.
        try {
            FileProvider.getUriForFile(context, context.getPackageName() + ".TTFileProvider", file);
        } catch (Exception e) {
            LogUtil.error("initError", "请检查穿山甲需要配置的TTFileProvider是否正确");
            return false;
        }
        return true;
    }


}
