/*
 * Keeps one FeedAd and one InteractionAd per code id, each created on first use, plus one shared
 * RewardVideo, and forwards each call to them once the static isInited flag is set. showSplash
 * either starts SplashActivity with the ad id, target and icon as extras or, before init, starts
 * the target at once.
 */
package com.elvetor.lib_ads.GDT;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.elvetor.lib_ads.IFeedCallBack;
import com.elvetor.lib_ads.IInteractionCallBack;
import com.elvetor.lib_ads.IRewardVideoCallBack;

import java.util.HashMap;

/**
 * Process-wide entry point of the GDT ads. Every method returns early, or returns false, until init
 * has run.
 */
public class GDT_AdManager {
    /**
     * Set once by init and never cleared; it is static, so it is shared by every instance, not
     * only the one GetInstance returns.
     */
    public static boolean isInited;
    public static GDT_AdManager mAdManager;

    public static GDT_AdManager GetInstance() {
        if (mAdManager == null) {
            mAdManager = new GDT_AdManager();
        }
        return mAdManager;
    }

    public static void init(Context context, String appId, String appName) {
        if (!isInited) {
            // GDTAdManagerHolder keeps its own sInit flag as well, so the SDK init runs at most
            // once through either path.
            GDTAdManagerHolder.init(context, appId, appName);
            isInited = true;
        }
    }

    public RewardVideo mRewardVideo = new RewardVideo();
    /** One FeedAd and InteractionAd per position id; the interaction and the video slot both use InteractionAd. */
    public HashMap<String, FeedAd> mFeedAd = new HashMap<>();
    public HashMap<String, InteractionAd> mInteractionAd = new HashMap<>();

    /**
     * Only checks init, because RewardVideo loads a fresh ad inside each show and there is no
     * preloaded ad to check.
     */
    public boolean canShowRewardVideo() {
        return isInited;
    }

    public void loadFeedAd(Activity activity, String codeId, int adWidth, int adHeight) {
        if (!isInited) return;
        getFeedAd(codeId).loadAd(activity, codeId, adWidth, adHeight);
    }

    public void showFeedAd(String codeId, Activity activity, FrameLayout expressContainer, int adWidth, int adHeight, IFeedCallBack cb) {
        if (!isInited) return;
        getFeedAd(codeId).showAd(codeId, activity, expressContainer, adWidth, adHeight, cb);
    }

    public void closeFeedAd(String codeId, String keyStr) {
        if (!isInited) return;
        getFeedAd(codeId).closeAd(keyStr);
    }

    public void loadInteractionAd(Activity activity, String codeId, int adWidth, int adHeight) {
        if (!isInited) return;
        // Passing false makes this a preload, so the received ad is kept as the ready ad instead
        // of being shown.
        getInteractionAd(codeId).loadAd(activity, codeId, false);
    }

    public void showInteractionAd(String codeId, Activity activity, int adWidth, int adHeight, IInteractionCallBack cb) {
        if (!isInited) return;
        getInteractionAd(codeId).showAd(codeId, activity, cb);
    }

    /**
     * Returns false only when not initialised; otherwise it returns true once the load has
     * started, and the result comes through callBack.
     */
    public boolean showRewardVideo(String codeId, Activity activity, IRewardVideoCallBack callBack) {
        if (!isInited) return false;
        return mRewardVideo.showVideo(codeId, activity, callBack);
    }

    /**
     * Without init, the splash is skipped and the target is started directly.
     */
    public void showSplash(Context ctx, String codeId, String targetActivity, int bottomIcon) {
        if (!isInited) {
            Intent intent = new Intent();
            // The target is resolved inside the app's own package, so targetActivity must be a
            // full class name.
            intent.setComponent(new ComponentName(ctx.getPackageName(), targetActivity));
            ctx.startActivity(intent);
            return;
        }
        Intent intent = new Intent(ctx, SplashActivity.class);
        intent.putExtra("adId", codeId);
        intent.putExtra("gotoActivityName", targetActivity);
        intent.putExtra("bottomIcon", bottomIcon);
        ctx.startActivity(intent);
    }

    /**
     * Creates and stores a FeedAd the first time a code id is seen, so a load, a later show and a
     * close for the same code id reach the same object.
     */
    private FeedAd getFeedAd(String codeId) {
        FeedAd adObj = mFeedAd.get(codeId);
        if (adObj == null) {
            adObj = new FeedAd();
            mFeedAd.put(codeId, adObj);
        }
        return adObj;
    }

    private InteractionAd getInteractionAd(String codeId) {
        InteractionAd adObj = mInteractionAd.get(codeId);
        if (adObj == null) {
            adObj = new InteractionAd();
            mInteractionAd.put(codeId, adObj);
        }
        return adObj;
    }
}
