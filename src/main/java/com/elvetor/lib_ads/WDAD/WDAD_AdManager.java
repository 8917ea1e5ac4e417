/*
 * Keeps one FeedAdController per placement id in a lazily created singleton and forwards feed-ad
 * calls to it. init only sets the static isInited flag; appId and appKey are not stored.
 * loadFeedAd, getFeedAdCount and closeFeedAd return at once (a count of 0) until init has run.
 */
package com.elvetor.lib_ads.WDAD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.elvetor.lib_ads.IFeedCallBack;
import com.elvetor.lib_ads.IRewardVideoCallBack;

import java.util.HashMap;

public final class WDAD_AdManager {
    public static WDAD_AdManager mAdManager    = null;

    public static WDAD_AdManager GetInstance(){
        if(mAdManager == null){
            mAdManager = new WDAD_AdManager();
        }
        return mAdManager;
    }

    /**
     * Each feed method creates a controller on first use of a PosId. None of these methods remove
     * entries, so later calls with that id reach the same controller.
     */
    public HashMap<String,FeedAdController> mFeedAd = new HashMap<>();

    public static boolean isInited = false;
    /**
     * Calls after the first return at once, so only the first call sets the flag.
     */
    public static void init(Context context,String appId,String appKey){
        if(isInited){
            return;
        }else{
            isInited    = true;
        }
    }

    public void loadFeedAd(Context context, String PosId, int width, int height){
        if(!isInited){
            return;
        }
        FeedAdController    ad = mFeedAd.get(PosId);
        if(ad == null){
            ad  = new FeedAdController();
            mFeedAd.put(PosId,ad);
        }
        ad.loadAd(context,PosId,width,height);

    }

    public int getFeedAdCount(String PosId){
        if(!isInited){
            return 0;
        }

        FeedAdController    ad = mFeedAd.get(PosId);
        if(ad == null){
            ad  = new FeedAdController();
            mFeedAd.put(PosId,ad);
        }
        return ad.getFeedAdCount();
    }

    /**
     * Unlike the other feed methods, this one skips the isInited check, so it creates and calls a
     * controller even before init.
     */
    public void showFeedAd(String PosId, Context context, FrameLayout parentFrame, int width, int height, IFeedCallBack callBack){
        FeedAdController    ad = mFeedAd.get(PosId);
        if(ad == null){
            ad  = new FeedAdController();
            mFeedAd.put(PosId,ad);
        }
        ad.showAd(PosId,context,parentFrame,width,height,callBack);
    }

    public void closeFeedAd(String PosId,String Id){
        if(!isInited){
            return;
        }
        FeedAdController    ad = mFeedAd.get(PosId);
        if(ad == null){
            ad  = new FeedAdController();
            mFeedAd.put(PosId,ad);
        }
        ad.closeAd(Id);

    }

    public void showSplash(Context context, String PosId, String className, int bottomIcon){

        Intent intent = new Intent();

        // Builds an explicit intent for className inside the context's own package, carrying no
        // extras.
        intent.setClassName(context.getPackageName(), className);
        context.startActivity(intent);
    }

    public void loadRewardVideo(Context context, String pos, int orientation, String serverId, int userId, String extra, String nonce){

        if(!isInited){
            return;
        }

    }

    public boolean canShowRewardVideo(){
        if(!isInited){
            return false;
        }
        return false;
    }

    public boolean showRewardVideo(String pos, Activity activity, IRewardVideoCallBack callBack){
        if(!isInited){
            return false;
        }
        return false;
    }
}
