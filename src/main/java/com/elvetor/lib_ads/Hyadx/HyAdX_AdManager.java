/*
 * Forwards splash, reward video and feed requests to the HyAdX classes from one entry point. The
 * static isInited flag, set only by init, gates every instance method. Before init, the splash
 * goes straight to the target activity, reward calls return false, and feed calls do nothing or
 * return 0. Feed ads are kept per codeId in mFeedAd, and each feed method creates the entry on
 * first use. So loadFeedAd, showFeedAd and closeFeedAd on one codeId share one FeedAd and its
 * cached view.
 */
package com.elvetor.lib_ads.Hyadx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.elvetor.lib_ads.IFeedCallBack;
import com.elvetor.lib_ads.IRewardVideoCallBack;

import java.util.HashMap;

public class HyAdX_AdManager {
    /**
     * Created lazily by GetInstance and then reused.
     */
    public static HyAdX_AdManager mAdManager;
    public RewardVideo mRewardVideo;
    public HashMap<String, FeedAd> mFeedAd;
    /**
     * Static, so it is shared by all instances and set by init whether or not GetInstance was
     * called.
     */
    public static boolean isInited = false;

    public HyAdX_AdManager(){
        mRewardVideo = new RewardVideo();
        mFeedAd = new HashMap<String, FeedAd>();
    }

    public static HyAdX_AdManager GetInstance(){
        if (mAdManager==null){
            mAdManager = new HyAdX_AdManager();
        }
        return mAdManager;
    }

    public static void init(Context context, String hyadxAppId, String hyadxAppName){
        if(!isInited) {
            HyAdXAdManagerHolder.init(context, hyadxAppId, hyadxAppName);
            isInited = true;
        }
    }

    public void showSplash(Context context,String codeId,String gotoActivityName,int bottomIcon){
        if(!isInited) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), gotoActivityName);
            context.startActivity(intent);
            return;
        }
        // The extra keys here must match those SplashActivity reads from its intent.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("adId",codeId);
        intent.putExtra("gotoActivityName",gotoActivityName);
        intent.putExtra("bottomIcon",bottomIcon);
        context.startActivity(intent);
    }

    public boolean canShowRewardVideo(){
        if(!isInited) {
            return false;
        }
        // Returns true once init has run, because RewardVideo.getCanShow returns true.
        return mRewardVideo.getCanShow();
    }

    public void loadRewardVideo(Context context,String codeId,
                                int userId, String rewardName,int rewardAmount,String contentToURL,String mediaExtra){
        if(!isInited) {
            return;
        }
        mRewardVideo.loadAd(context,codeId,userId,rewardName,rewardAmount,contentToURL,mediaExtra);
    }

    public boolean showRewardVideo(final String codeId, Activity activity, final IRewardVideoCallBack listener){
        if(!isInited) {
            return false;
        }
        // True means only that a load was requested; a failed load arrives later through
        // listener.onError.
        return mRewardVideo.showVideo(codeId,activity,listener);
    }

    public int getFeedAdCount(String codeId){
        if(!isInited) {
            return 0;
        }
        FeedAd load = mFeedAd.get(codeId);
        if (load == null){
            load = new FeedAd();
            mFeedAd.put(codeId,load);
        }
        // Creates an empty FeedAd for an unknown codeId; the count is 0 either way.
        return load.getFeedAdCount();
    }

    public void loadFeedAd(Activity act,String codeId,int minWidth,int minHeight){
        if(!isInited) {
            return;
        }
        FeedAd load = mFeedAd.get(codeId);
        if (load == null){
            load = new FeedAd();
            mFeedAd.put(codeId,load);
        }
        load.loadAd(act,codeId,minWidth,minHeight);
    }

    /**
     * Looked up by codeId, as closeFeedAd does; both must be given the same string
     * to reach the same entry.
     */
    public void showFeedAd(final String codeId, Activity act,FrameLayout mExpressContainer,int width,int height, final IFeedCallBack listener) {
        if(!isInited) {
            return;
        }
        FeedAd load = mFeedAd.get(codeId);
        if (load == null){
            load = new FeedAd();
            mFeedAd.put(codeId,load);
        }
        load.showAd(codeId,act,mExpressContainer,width,height,listener);
    }

    public void closeFeedAd(String codeId,String keyStr){
        if(!isInited) {
            return;
        }
        FeedAd load = mFeedAd.get(codeId);
        if (load == null){
            load = new FeedAd();
            mFeedAd.put(codeId,load);
        }
        // With no earlier showFeedAd on this codeId there is no callback, so only the key is
        // stored.
        load.closeAd(keyStr);
    }
}
