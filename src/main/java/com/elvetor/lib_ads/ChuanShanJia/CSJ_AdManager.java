/*
 * Routes the app's ad requests to per-slot CSJ ad objects. The static init forwards once to
 * CSJAdManagerHolder, and GetInstance lazily builds the one manager that holds the slot objects.
 * Feed, interstitial and full-screen video objects are created on the first use of a code id and
 * then reused. A load for a code id therefore fills the same object that a later show for that id
 * takes its preloaded ad from. All rewarded videos share one RewardVideo, and a splash request
 * starts SplashActivity with the code id, target and icon as extras.
 */
package com.elvetor.lib_ads.ChuanShanJia;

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
 * Process-wide entry point of the CSJ ads. Every method returns early, or returns false, until init
 * has run.
 */
public class CSJ_AdManager {
    /**
     * Set by the first init through this class; it is separate from CSJAdManagerHolder.sInit,
     * which a direct holder call would set alone.
     */
    public static boolean isInited;
    public static CSJ_AdManager mAdManager;

    public static CSJ_AdManager GetInstance() {
        if (mAdManager == null) {
            mAdManager = new CSJ_AdManager();
        }
        return mAdManager;
    }

    /**
     * A second call is ignored even with another appId, because this flag is already set.
     */
    public static void init(Context context, String appId, String appName) {
        if (!isInited) {
            CSJAdManagerHolder.init(context, appId, appName);
            isInited = true;
        }
    }

    public RewardVideo mRewardVideo = new RewardVideo();
    /** One FeedAd, InteractionAd and InteractionVideoAd per code id. */
    public HashMap<String, FeedAd> mFeedAd = new HashMap<>();
    public HashMap<String, InteractionAd> mInteractionAd = new HashMap<>();
    public HashMap<String, InteractionVideoAd> mInteractionVideoAd = new HashMap<>();

    /**
     * Reports only whether init has run; it does not check for a loaded video, since RewardVideo
     * loads on each show.
     */
    public boolean canShowRewardVideo() {
        return isInited;
    }

    /**
     * Preloads into the FeedAd for this code id, so a later showFeedAd with the same id can attach
     * the rendered view at once.
     */
    public void loadFeedAd(Activity activity, String codeId, int adWidth, int adHeight) {
        if (!isInited) return;
        getFeedAd(codeId).loadAd(activity, codeId, adWidth, adHeight);
    }

    public void showFeedAd(String codeId, Activity activity, FrameLayout expressContainer, int adWidth, int adHeight, IFeedCallBack cb) {
        if (!isInited) return;
        getFeedAd(codeId).showAd(codeId, activity, expressContainer, adWidth, adHeight, cb);
    }

    /**
     * keyStr is handed on as the message of the feed callback's OnClose.
     */
    public void closeFeedAd(String codeId, String keyStr) {
        if (!isInited) return;
        getFeedAd(codeId).closeAd(keyStr);
    }

    public void loadInteractionAd(Activity activity, String codeId, int adWidth, int adHeight) {
        if (!isInited) return;
        // false keeps the rendered ad as the ready interstitial instead of showing it.
        getInteractionAd(codeId).loadAd(activity, codeId, adWidth, adHeight, false);
    }

    public void showInteractionAd(String codeId, Activity activity, int adWidth, int adHeight, IInteractionCallBack cb) {
        if (!isInited) return;
        getInteractionAd(codeId).showAd(codeId, activity, adWidth, adHeight, cb);
    }

    public void loadInteractionVideoAd(Activity activity, String codeId, int adWidth, int adHeight) {
        if (!isInited) return;
        // false stores the loaded video as ready instead of playing it.
        getInteractionVideoAd(codeId).loadAd(activity, codeId, false);
    }

    public void showInteractionVideoAd(String codeId, Activity activity, int adWidth, int adHeight, IInteractionCallBack cb) {
        if (!isInited) return;
        getInteractionVideoAd(codeId).showAd(codeId, activity, cb);
    }

    /**
     * Returns false only before init; after that RewardVideo returns true as soon as the request
     * starts.
     */
    public boolean showRewardVideo(String codeId, Activity activity, IRewardVideoCallBack callBack, String userId, String mediaExtra) {
        if (!isInited) return false;
        return mRewardVideo.showVideo(codeId, activity, callBack, userId, mediaExtra);
    }

    /**
     * Without init, the splash is skipped and the target is started directly.
     */
    public void showSplash(Context ctx, String codeId, String targetActivity, int bottomIcon) {
        // targetActivity must be a fully qualified class name, since it is joined with ctx's
        // package name to form the component.
        if (!isInited) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(ctx.getPackageName(), targetActivity));
            ctx.startActivity(intent);
            return;
        }
        // SplashActivity reads the adId and bottomIcon extras from this intent.
        Intent intent = new Intent(ctx, SplashActivity.class);
        intent.putExtra("adId", codeId);
        intent.putExtra("gotoActivityName", targetActivity);
        intent.putExtra("bottomIcon", bottomIcon);
        ctx.startActivity(intent);
    }

    /**
     * Returns the FeedAd stored for codeId, or creates and stores one on first use, so loads and
     * shows for the same id share one object. A null codeId is a valid HashMap key and gets its
     * own entry.
     */
    private FeedAd getFeedAd(String codeId) {
        FeedAd adObj = mFeedAd.get(codeId);
        if (adObj == null) {
            adObj = new FeedAd();
            mFeedAd.put(codeId, adObj);
        }
        return adObj;
    }

    /**
     * Same get-or-create lookup as getFeedAd, for interstitials.
     */
    private InteractionAd getInteractionAd(String codeId) {
        InteractionAd adObj = mInteractionAd.get(codeId);
        if (adObj == null) {
            adObj = new InteractionAd();
            mInteractionAd.put(codeId, adObj);
        }
        return adObj;
    }

    /**
     * Same get-or-create lookup as getFeedAd, for full-screen videos.
     */
    private InteractionVideoAd getInteractionVideoAd(String codeId) {
        InteractionVideoAd adObj = mInteractionVideoAd.get(codeId);
        if (adObj == null) {
            adObj = new InteractionVideoAd();
            mInteractionVideoAd.put(codeId, adObj);
        }
        return adObj;
    }
}
