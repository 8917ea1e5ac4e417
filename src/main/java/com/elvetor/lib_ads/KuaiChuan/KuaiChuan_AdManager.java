/*
 * Routes ad requests to one FeedAd per code ID and to one shared RewardVideo. Every public
 * instance method first checks the static isInited flag set by init. Before init, feed and reward
 * calls do nothing or return false or 0, and showSplash opens the target activity directly instead
 * of the splash ad. FeedAd objects are created on first use of a code ID and kept in mFeedAd, so
 * load, show, close and count for the same ID share one cached view and callback.
 */
package com.elvetor.lib_ads.KuaiChuan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.elvetor.lib_ads.IFeedCallBack;
import com.elvetor.lib_ads.IRewardVideoCallBack;

import java.util.HashMap;

public class KuaiChuan_AdManager {
    public static boolean isInited;
    public static KuaiChuan_AdManager mAdManager;

    public static KuaiChuan_AdManager GetInstance() {
        // The single instance is created on the first call.
        if (mAdManager == null) {
            mAdManager = new KuaiChuan_AdManager();
        }
        return mAdManager;
    }

    public static void init(Context context, String mediaID, String apiKey) {
        // The holder gets its own sInit flag, and both flags become true on the same call.
        if (!isInited) {
            KuaiChuanAdManagerHolder.init(context, mediaID, apiKey);
            isInited = true;
        }
    }

    public RewardVideo mRewardVideo = new RewardVideo();//激励视频

    /**
     * Keyed by code ID; each entry holds that ID's cached view and callback.
     */
    public HashMap<String, FeedAd> mFeedAd = new HashMap<>();

    // 判断是否可以展示激励视频
    public boolean canShowRewardVideo() {
        if (!isInited) return false;
        return mRewardVideo.getCanShow();
    }

    public void closeFeedAd(String codeId, String keyStr) {
        if (!isInited) return;
        FeedAd adObj = mFeedAd.get(codeId);
        // For an ID never shown, the new FeedAd has no callback, so closeAd reports nothing yet
        // but keeps the key for later SDK close events.
        if (adObj == null) {
            adObj = new FeedAd();
            mFeedAd.put(codeId, adObj);
        }
        adObj.closeAd(keyStr);
    }

    // 可展示的信息流广告数量
    public int getFeedAdCount(String codeId) {
        if (!isInited) return 0;
        FeedAd adObj = mFeedAd.get(codeId);
        if (adObj == null) {
            adObj = new FeedAd();
            mFeedAd.put(codeId, adObj);
        }
        return adObj.getFeedAdCount();
    }

    public void loadFeedAd(Activity activity, String codeId, int adWidth, int adHeight) {
        if (!isInited) return;
        FeedAd adObj = mFeedAd.get(codeId);
        if (adObj == null) {
            adObj = new FeedAd();
            mFeedAd.put(codeId, adObj);
        }
        adObj.loadAd(activity, codeId, adWidth, adHeight);
    }

    // 激励视频
    public void loadRewardVideo(Context context, String codeId, int orientation, String userId, int rewardAmount, String rewardName, String extra) {
        if (!isInited) return;
        // RewardVideo keeps only the first code ID given here; the other arguments are not stored.
        mRewardVideo.loadAd(context, codeId, orientation, userId, rewardAmount, rewardName, extra);
    }

    // 展示信息流广告
    public void showFeedAd(String codeId, Activity activity, FrameLayout expressContainer, int adWidth, int adHeight, IFeedCallBack cb) {
        if (!isInited) return;
        FeedAd adObj = mFeedAd.get(codeId);
        if (adObj == null) {
            adObj = new FeedAd();
            mFeedAd.put(codeId, adObj);
        }
        adObj.showAd(codeId, activity, expressContainer, adWidth, adHeight, cb);
    }
    // 展示激励视频
    public boolean showRewardVideo(String codeId, Activity activity, IRewardVideoCallBack callBack) {
        if (!isInited) return false;
        // Once initialised this is always true, because showVideo returns true before the SDK
        // reports any result.
        return mRewardVideo.showVideo(codeId, activity, callBack);
    }

    public void showSplash(Context ctx, String codeId, String targetActivity, int bottomIcon) {
        if (!isInited) {
            Intent intent = new Intent();
            // targetActivity is used as a fully qualified class name inside this app's package.
            ComponentName cn=new ComponentName(ctx.getPackageName(),targetActivity);
            intent.setComponent(cn);
            ctx.startActivity(intent);
            return;
        }
        Intent intent = new Intent(ctx, SplashActivity.class);
        // adId and bottomIcon are read by SplashActivity.onCreate.
        intent.putExtra("adId", codeId);
        intent.putExtra("gotoActivityName", targetActivity);
        intent.putExtra("bottomIcon", bottomIcon);
        ctx.startActivity(intent);
    }
}
