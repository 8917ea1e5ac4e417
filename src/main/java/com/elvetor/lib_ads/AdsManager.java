/*
 * Chooses one of several ad platforms for each ad slot and forwards load, show and close calls to
 * that platform's manager through a switch on AdType. init parses the JSON config list, calls init
 * on each recognised platform's manager, records each slot's weights in map_Ori and then preloads
 * feed, interaction and video ads. Each public show method asks getAdTypeAndId for a platform
 * string and ad id, which weighs the configured shares against the show counts kept in map_Showed.
 * It then bumps that count and calls the platform. Until init has filled map_Ori, no show call can
 * pick a platform.
 */
package com.elvetor.lib_ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.elvetor.lib_ads.ChuanShanJia.CSJ_AdManager;
import com.elvetor.lib_ads.Common.ResponseAdConfig;
import com.elvetor.lib_ads.GDT.GDT_AdManager;
import com.elvetor.lib_ads.Hyadx.HyAdX_AdManager;
import com.elvetor.lib_ads.KuaiChuan.KuaiChuan_AdManager;
import com.elvetor.lib_ads.OneWay.OneWay_AdManager;
import com.elvetor.lib_ads.Topon.Topon_AdManager;
import com.elvetor.lib_ads.WDAD.WDAD_AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdsManager {
    /**
     * Each init replaces this with the newly parsed list. getAdInfo scans it in list order, so
     * when two entries name the same platform, the earlier entry's info for a slot is used; a
     * later entry is reached only for slots the earlier one lacks.
     */
    public List<ResponseAdConfig> mAdConfigs = new ArrayList<>();
    /**
     * Shows per slot type, then per platform. These live only in memory, so they start empty in
     * every new process.
     */
    public HashMap<String, HashMap<AdType, Integer>> map_Showed = new HashMap<>();
    /**
     * Configured weight w per slot type, then per platform, as filled by init.
     */
    public HashMap<String, HashMap<AdType, Integer>> map_Ori = new HashMap<>();
    public Context mContext;
    public static AdsManager mInstance;
    public int mWidth;
    public int mHeight;
    /**
     * This holds {platform string, ad id} of the last feed, interaction or video pick. closeFeedAd
     * reads it, and nothing here ever clears it.
     */
    public String[] mCurrFeed;

    /**
     * Created lazily on the first call and shared afterward.
     */
    public static AdsManager GetInstance() {
        if (mInstance == null) {
            mInstance = new AdsManager();
        }
        return mInstance;
    }

    /**
     * 初始化函数
     *
     * @param activity
     * @param s_config
     */
    public void init(Activity activity, String s_config, int width, int height) {
        // The size passed here sets the feed preloads below: their width is a percentage of it and
        // their height is passed unchanged.
        mWidth = width;
        mHeight = height;
        mContext = activity.getApplicationContext();
        // map_Ori is not cleared here, so a second init adds to the weights from earlier calls.
        // Slots or platforms left out of the new config keep their old weights and stay pickable.
        mAdConfigs = JSON.parseArray(s_config, ResponseAdConfig.class);
        // Each config entry is matched to the first AdType whose value equals its platform string.
        // Entries with unknown platforms are skipped entirely.
        for (int index = 0; index < mAdConfigs.size(); index++) {
            ResponseAdConfig adConfig = mAdConfigs.get(index);
            for (int i = 0; i < AdType.values().length; i++) {
                if (TextUtils.equals(adConfig.platform, AdType.values()[i].value())) {
                    // Each matching entry calls its platform manager's init with the entry's appid
                    // and name before its slots are recorded, so an entry repeated for one
                    // platform calls that init more than once.
                    initAd(activity.getApplication(), AdType.values()[i], adConfig.appid, adConfig.name);
                    List<ResponseAdConfig.ad_info> adInfos = adConfig.info;
                    // Each info of the entry describes one slot. Its type string, such as
                    // feed_high, interaction, video, reward or splash, becomes the key under which
                    // the weight is stored.
                    for (int j = 0; j < adInfos.size(); j++) {
                        ResponseAdConfig.ad_info adInfo = adInfos.get(j);
                        String type = adInfo.type;
                        if (map_Ori.get(type) == null) {
                            map_Ori.put(type, new HashMap<AdType, Integer>());
                        }
                        // Records weight w per slot type per platform. If two entries name the
                        // same platform, the later w overwrites this one, but getAdInfo still
                        // returns the first entry's info.
                        map_Ori.get(type).put(AdType.values()[i], adInfo.w);
                    }
                    // The AdType scan stops once the entry has matched; the platform strings of
                    // AdType are all distinct, so no later value could match.
                    break;
                }
            }
        }
        // Preloading must follow the loop, since it reads the map_Ori entries built above.
        loadAllFeedAd(activity, width, height);
        loadInteractionAd(activity, width, height);
    }

    /**
     * 初始化广告
     */
    private void initAd(Application application, AdType adType, String appId, String appName) {
        // Every AdType has a case here, so each recognised config entry starts its platform.
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.init(application, appId, appName);
                break;
            case GDT:
                GDT_AdManager.init(application, appId, appName);
                break;
            case KuaiChuan:
                KuaiChuan_AdManager.init(application, appId, appName);
                break;
            case WDAD:
                WDAD_AdManager.init(application, appId, appName);
                break;
            case HyAdX:
                HyAdX_AdManager.init(application, appId, appName);
                break;
            case Topon:
                Topon_AdManager.init(application, appId, appName);
                break;
            case OneWay:
                OneWay_AdManager.init(application, appId, appName);
                break;
        }
    }

    private void loadAllFeedAd(Activity activity, int width, int height) {
        // Only the slot keys feed_high and feed_low are preloaded. A feed key with any other name
        // can still be shown through showFeedAd, but it is not preloaded here.
        HashMap<AdType, Integer> map = map_Ori.get("feed_high");
        if (map != null) {
            for (int index = 0; index < AdType.values().length; index++) {
                AdType adType = AdType.values()[index];
                // Platforms with no weight, or a weight of 0 or less, for the slot are configured
                // but not preloaded. With CSJ at weight 3 and GDT at weight 0, only CSJ loads.
                if (adType == null || map.get(adType) == null || map.get(adType) <= 0) continue;
                ResponseAdConfig.ad_info info = getAdInfo(adType, "feed_high");
                float center_width = 100.0f;
                if (info.width > 0) center_width = info.width;
                // info.width is a percentage of the given width, and 0 or less means full width.
                // Width 1080 at 90 gives 972.
                loadFeedAd(adType, info.adid, activity, (int) (width * center_width / 100.0f), height);
            }
        }
        // The low feed slot repeats the same steps, with the ad ids and width percentages from its
        // own infos.
        map = map_Ori.get("feed_low");
        if (map != null) {
            for (int index = 0; index < AdType.values().length; index++) {
                AdType adType = AdType.values()[index];
                if (adType == null || map.get(adType) == null || map.get(adType) <= 0)
                    continue;
                ResponseAdConfig.ad_info info = getAdInfo(adType, "feed_low");
                float center_width = 100.0f;
                if (info.width > 0) center_width = info.width;
                loadFeedAd(adType, info.adid, activity, (int) (width * center_width / 100.0f), height);
            }
        }
    }

    private void loadInteractionAd(Activity activity, int width, int height) {
        // Interaction and video preloads use the same filter as feeds: a platform needs a weight
        // above 0 for the slot.
        HashMap<AdType, Integer> map = map_Ori.get("interaction");
        if (map != null) {
            for (int index = 0; index < AdType.values().length; index++) {
                AdType adType = AdType.values()[index];
                if (adType == null || map.get(adType) == null || map.get(adType) <= 0) continue;
                ResponseAdConfig.ad_info info = getAdInfo(adType, "interaction");
                if (info == null || info == null) continue;
                // Interaction and video preloads always use 100 by 100, whatever size was passed
                // to init.
                loadInteractionAd(adType, info.adid, activity, 100, 100);
            }
        }
        map = map_Ori.get("video");
        if (map != null) {
            for (int index = 0; index < AdType.values().length; index++) {
                AdType adType = AdType.values()[index];
                if (adType == null || map.get(adType) == null || map.get(adType) <= 0) continue;
                ResponseAdConfig.ad_info info = getAdInfo(adType, "video");
                if (adType == null || info == null) continue;
                loadInteractionVideoAd(adType, info.adid, activity, 100, 100);
            }
        }
    }

    /**
     * 加载广告函数
     */
    private void loadFeedAd(AdType adType, String adID, Activity activity, int width, int height) {
        // Platforms without a case here, such as OneWay, load nothing for feeds.
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().loadFeedAd(activity, adID, width, height);
                break;
            case GDT:
                GDT_AdManager.GetInstance().loadFeedAd(activity, adID, width, height);
                break;
            case KuaiChuan:
                KuaiChuan_AdManager.GetInstance().loadFeedAd(activity, adID, width, height);
                break;
            case WDAD:
                WDAD_AdManager.GetInstance().loadFeedAd(activity, adID, width, height);
                break;
            case HyAdX:
                HyAdX_AdManager.GetInstance().loadFeedAd(activity, adID, width, height);
                break;
            case Topon:
                Topon_AdManager.GetInstance().loadFeedAd(activity, adID, width, height);
                break;
        }
    }

    private void loadInteractionAd(AdType adType, String adID, Activity activity, int width, int height) {
        // Only CSJ, GDT and Topon have interaction loads; any other platform loads nothing here.
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
            case GDT:
                GDT_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
            case Topon:
                Topon_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
        }
    }

    private void loadInteractionCallAd(AdType adType, String adID, Activity activity, int width, int height) {
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
            case GDT:
                GDT_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
            case Topon:
                Topon_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
        }
    }

    /**
     * GDT and Topon have no separate video call, so the video slot goes through their interaction
     * methods.
     */
    private void loadInteractionVideoAd(AdType adType, String adID, Activity activity, int width, int height) {
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().loadInteractionVideoAd(activity, adID, width, height);
                break;
            case GDT:
                GDT_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
            case Topon:
                Topon_AdManager.GetInstance().loadInteractionAd(activity, adID, width, height);
                break;
        }
    }

    /**
     * Feed slots never block a pick, because every platform counts as able to show a feed.
     */
    private boolean getFeedAdCanShow(AdType adType, String adid) {
        return true;
    }

    /**
     * Platforms not listed, such as WDAD, are never offered for reward slots.
     */
    private boolean getRewardVideoCanShow(AdType adType) {
        switch (adType) {
            case ChuanShanJia:
                return CSJ_AdManager.GetInstance().canShowRewardVideo();
            case GDT:
                return GDT_AdManager.GetInstance().canShowRewardVideo();
            case KuaiChuan:
                return KuaiChuan_AdManager.GetInstance().canShowRewardVideo();
            case HyAdX:
                return HyAdX_AdManager.GetInstance().canShowRewardVideo();
            case Topon:
                return Topon_AdManager.GetInstance().canShowRewardVideo();
            case OneWay:
                return OneWay_AdManager.GetInstance().canShowRewardVideo();
            default:
                return false;
        }
    }

    /**
     * 展示广告的函数
     */
    public void showFeedAd(String s_ad_type, Activity activity, FrameLayout fl_parnet, int width, int height, IFeedCallBack callBack) {
        // s_ad_type is the slot key, such as feed_high. Its part before the first underscore, here
        // feed, selects the showability check in getCanShow.
        String[] ads = getAdTypeAndId(s_ad_type, null);
        // When no platform qualifies, the call returns without touching callBack or the show
        // counts, so the caller hears nothing back.
        if (ads == null || ads[0] == null || ads[1] == null) return;
        // Remembered so closeFeedAd reaches the last picked platform. The interaction and video
        // paths overwrite it too.
        mCurrFeed = ads;
        AdType adType = getAdTypeByStr(ads[0]);
        // Shows are counted when a platform is picked, before the platform call. A show that then
        // fails still shifts the balance in getAdTypeAndId.
        int count = getShowedCount(s_ad_type, adType);
        setShowedCount(s_ad_type, adType, count + 1);
        showFeedAd(getAdTypeByStr(ads[0]), ads[1], activity, fl_parnet, width, height, callBack);
    }

    public void showInteractionAd(Activity activity, int width, int height, IInteractionCallBack callback) {
        // This uses the fixed slot key interaction, whose prefix lets every configured platform
        // count as able to show.
        String[] ads = getAdTypeAndId("interaction", null);
        if (ads == null || ads[0] == null || ads[1] == null) return;
        mCurrFeed = ads;
        AdType adType = getAdTypeByStr(ads[0]);
        int count = getShowedCount("interaction", adType);
        setShowedCount("interaction", adType, count + 1);
        showInteractionAd(getAdTypeByStr(ads[0]), ads[1], activity, width, height, callback);
    }

    public void showInteractionVideoAd(Activity activity, int width, int height, IInteractionCallBack callback) {
        // The pick is counted under the video slot, kept separately from interaction, so the two
        // slots balance their platforms independently.
        String[] ads = getAdTypeAndId("video", null);
        if (ads == null || ads[0] == null || ads[1] == null) return;
        mCurrFeed = ads;
        AdType adType = getAdTypeByStr(ads[0]);
        int count = getShowedCount("video", adType);
        setShowedCount("video", adType, count + 1);
        showInteractionVideoAd(getAdTypeByStr(ads[0]), ads[1], activity, width, height, callback);
    }

    /**
     * 展示广告的函数
     */
    private void showFeedAd(AdType adType, String adid, Activity activity, FrameLayout fl_parnet, int width, int height, IFeedCallBack callBack) {
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().showFeedAd(adid, activity, fl_parnet, width, height, callBack);
                break;
            case GDT:
                GDT_AdManager.GetInstance().showFeedAd(adid, activity, fl_parnet, width, height, callBack);
                break;
            case KuaiChuan:
                KuaiChuan_AdManager.GetInstance().showFeedAd(adid, activity, fl_parnet, width, height, callBack);
                break;
            case WDAD:
                WDAD_AdManager.GetInstance().showFeedAd(adid, activity, fl_parnet, width, height, callBack);
                break;
            case HyAdX:
                HyAdX_AdManager.GetInstance().showFeedAd(adid, activity, fl_parnet, width, height, callBack);
                break;
            case Topon:
                Topon_AdManager.GetInstance().showFeedAd(adid, activity, fl_parnet, width, height, callBack);
                break;
        }
    }

    /**
     * 展示广告的函数
     */
    private void showInteractionAd(AdType adType, String adid, Activity activity, int width, int height, IInteractionCallBack callBack) {
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().showInteractionAd(adid, activity, width, height, callBack);
                break;
            case GDT:
                GDT_AdManager.GetInstance().showInteractionAd(adid, activity, width, height, callBack);
                break;
            case Topon:
                Topon_AdManager.GetInstance().showInteractionAd(adid, activity, width, height, callBack);
                break;
        }
    }

    private void showInteractionVideoAd(AdType adType, String adid, Activity activity, int width, int height, IInteractionCallBack callBack) {
        // Like loadInteractionVideoAd, this shows the video slot on GDT and Topon through their
        // interaction show; only CSJ has a separate video show.
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().showInteractionVideoAd(adid, activity, width, height, callBack);
                break;
            case GDT:
                GDT_AdManager.GetInstance().showInteractionAd(adid, activity, width, height, callBack);
                break;
            case Topon:
                Topon_AdManager.GetInstance().showInteractionAd(adid, activity, width, height, callBack);
                break;
        }
    }

    /**
     * excludeTypes holds platform strings compared against AdType.value(). Returns false when no
     * platform could be picked.
     */
    public boolean showRewardVideo(Activity activity, IRewardVideoCallBack back, String userId, String mediaExtra, List<String> excludeTypes) {
        // Excluded platforms are dropped as candidates, but their weights and shows still count in
        // the totals the shares are divided by. With weights CSJ 3 and GDT 1 and csj excluded,
        // GDT's target share stays 0.25.
        String[] ads = getAdTypeAndId("reward", excludeTypes);
        // Unlike the feed and interaction shows, a failed pick is reported by returning false.
        if (ads == null || ads[0] == null || ads[1] == null) return false;
        AdType adType = getAdTypeByStr(ads[0]);
        int count = getShowedCount("reward", adType);
        setShowedCount("reward", adType, count + 1);
        // This returns the platform's own answer. Only CSJ and Topon receive userId and
        // mediaExtra; the other platforms get just the ad id, activity and callback.
        return showRewardVideo(ads[1], activity, getAdTypeByStr(ads[0]), back, userId, mediaExtra);
    }

    /**
     * 展示广告的函数
     */
    private boolean showRewardVideo(String adid, Activity activity, AdType adType, IRewardVideoCallBack back, String userId, String mediaExtra) {
        // Platforms without a case, such as WDAD, report false.
        switch (adType) {
            case ChuanShanJia:
                return CSJ_AdManager.GetInstance().showRewardVideo(adid, activity, back, userId, mediaExtra);
            case GDT:
                return GDT_AdManager.GetInstance().showRewardVideo(adid, activity, back);
            case KuaiChuan:
                return KuaiChuan_AdManager.GetInstance().showRewardVideo(adid, activity, back);
            case HyAdX:
                return HyAdX_AdManager.GetInstance().showRewardVideo(adid, activity, back);
            case Topon:
                return Topon_AdManager.GetInstance().showRewardVideo(adid, activity, back, userId, mediaExtra);
            case OneWay:
                return OneWay_AdManager.GetInstance().showRewardVideo(adid, activity, back);
        }
        return false;
    }

    /**
     * The persisted counter starts at 0, so the very first launch only records a count. The
     * counter goes up on every call, whether or not an ad is shown. Any exception ends the call
     * silently.
     */
    public void showSplash(Context context, String gotoActivityName, int bottomIcon) {
        try {
            // The pick is made before the launch check, but the splash show count is bumped only
            // when a splash is actually requested.
            String[] ads = getAdTypeAndId("splash", null);
            //第一次启动不展示，只记录次数
            SharedPreferences sharedPreferences = context.getSharedPreferences("splash_count", Context.MODE_PRIVATE);
            long count = 0;
            if (sharedPreferences != null) {
                // The first launch reads 0, shows nothing and stores 1. The second launch reads 1,
                // can show, and then stores 2.
                count = sharedPreferences.getLong("splash_count", 0);
                if (count > 0 && ads != null && ads[0] != null && ads[1] != null) {
                    AdType adType = getAdTypeByStr(ads[0]);
                    int cnt = getShowedCount("splash", adType);
                    setShowedCount("splash", adType, cnt + 1);
                    showSplash(context, adType, ads[1], gotoActivityName, bottomIcon, null);
                }
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("splash_count", ++count);
            // commit writes synchronously, so the count is stored before this call returns.
            editor.commit();
        } catch (Exception e) {
            // A failing pick, preference access or platform call lands here. If the failure came
            // before the commit, the stored launch counter is left unchanged.
            return;
        }

    }

    /**
     * 显示开屏广告
     *
     * @param context
     * @param adType
     * @param str_place_id
     * @param gotoActivityName
     * @param bottomIcon
     */
    private void showSplash(Context context, AdType adType, String str_place_id, String gotoActivityName, int bottomIcon, ISpashCallBack callBack) {
        // The public showSplash passes null as callBack.
        SplashListen.GetInstance().SetCallBack(callBack);
        // Only CSJ, GDT, KuaiChuan and Topon have splash shows; any other picked platform shows
        // nothing here.
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().showSplash(context, str_place_id, gotoActivityName, bottomIcon);
                break;
            case GDT:
                GDT_AdManager.GetInstance().showSplash(context, str_place_id, gotoActivityName, bottomIcon);
                break;
            case KuaiChuan:
                KuaiChuan_AdManager.GetInstance().showSplash(context, str_place_id, gotoActivityName, bottomIcon);
                break;
            case Topon:
                Topon_AdManager.GetInstance().showSplash(context, str_place_id, gotoActivityName, bottomIcon);
                break;
        }
    }

    /**
     * First config entry for the platform, then its first info of type s_type. Returns null when
     * either is missing.
     */
    private ResponseAdConfig.ad_info getAdInfo(AdType adType, String s_type) {
        // If the first entry for the platform has no info of s_type, later entries for the same
        // platform are still searched, so the first matching info across all entries wins.
        for (ResponseAdConfig config : mAdConfigs) {
            if (TextUtils.equals(config.platform, adType.value())) {
                List<ResponseAdConfig.ad_info> infos = config.info;
                for (ResponseAdConfig.ad_info info : infos) {
                    if (TextUtils.equals(info.type, s_type)) return info;
                }
            }
        }
        return null;
    }

    /**
     * Picks a platform for slotType and returns {platform string, ad id}. Both entries are
     * null when nothing qualifies. Shares compare each platform's configured weight w against its
     * share of shows so far in this process.
     */
    private String[] getAdTypeAndId(String slotType, List<String> excludeTypes) {
        // The picked platform string and ad id stay null unless one of the branches below finds a
        // candidate.
        String platformID = null;
        String platformStr = null;
        String[] res = new String[]{platformStr, platformID};
        // A slot with no recorded weights, because the config never named it or init has not run,
        // gives no pick.
        if (map_Ori.get(slotType) == null) return res;
        int o_count = 0;
        // o_count is the sum of the slot's weights over every platform in map_Ori, excluded ones
        // included. s_count below is the same sum for the shows. Every share in this method is a
        // fraction of one of these two totals.
        for (Integer value : map_Ori.get(slotType).values()) {
            o_count += value;
        }
        int s_count = 0;
        if (map_Showed.get(slotType) != null) {
            for (Integer value : map_Showed.get(slotType).values()) {
                s_count += value;
            }
        }
        // map_cmp holds each candidate's target share. Platforms that are excluded or have no
        // weight for the slot are left out of it, which keeps them out of every loop that reads
        // it.
        HashMap<AdType, Float> map_cmp = new HashMap<>();
        for (AdType type : AdType.values()) {
            // When all weights for the slot sum to zero, every platform that is not excluded gets
            // the same 0.5 share. This happens before the config check below.
            if (o_count == 0) {
                if (excludeTypes == null || !excludeTypes.contains(type.value()))
                    map_cmp.put(type, 0.5f);
                continue;
            }
            if (map_Ori.get(slotType).get(type) == null) continue;
            // Configured share is weight over total. Weights CSJ 3 and GDT 1 give 0.75 and 0.25.
            // Platforms with no weight for this slot are left out of map_cmp.
            float ori = (float) (map_Ori.get(slotType).get(type)) / o_count;
            if (excludeTypes != null) {
                String stype = type.value();
                if (!excludeTypes.contains(stype))
                    map_cmp.put(type, ori);
            } else map_cmp.put(type, ori);
        }

        //根据前缀确定具体是哪种类型
        String prefix = slotType.split("_")[0];
        // Nothing shown yet for this slot, so the largest configured share that can show wins.
        // Ties keep the earlier platform in AdType declaration order, because the comparison is
        // strict.
        if (s_count == 0) {
            //如果还没显示过，优先展示概率大的
            AdType ret = null;
            // ori starts at 0 and the test is strict, so a platform with weight 0 never wins here
            // unless every weight is 0 and all shares are 0.5. With CSJ 3 and GDT 1, the first
            // pick is CSJ at 0.75.
            float ori = 0.0f;
            for (AdType type : AdType.values()) {
                if (map_cmp.get(type) == null) continue;
                float f_ori = map_cmp.get(type);
                // Each candidate also needs an info for this exact slot key and a yes from
                // getCanShow. In a reward slot with CSJ 0.75 and GDT 0.25, if CSJ has no video
                // ready, GDT is picked instead.
                ResponseAdConfig.ad_info info = getAdInfo(type, slotType);
                if (info == null) continue;
                boolean can_show = getCanShow(prefix, type, info.adid);
                if (f_ori > ori && can_show) {
                    ret = type;
                    ori = f_ori;
                }
            }
            if (ret != null) {
                ResponseAdConfig.ad_info info = getAdInfo(ret, slotType);
                if (info != null) {
                    platformID = info.adid;
                    platformStr = ret.value();
                }
            }
        } else {
            // cmp holds each non-excluded platform's actual share, its shows over s_count. The
            // share is 0 for a platform never shown in this slot, and cmp is filled even for
            // platforms with no config for the slot.
            HashMap<AdType, Float> cmp = new HashMap<>();
            float min_ori = 1.0f;
            for (AdType type : AdType.values()) {
                // Actual share is this platform's shows over all shows in the slot. CSJ shown 3 of
                // 4 times gives 0.75.
                float f_ori = (float) getShowedCount(slotType, type) / s_count;
                if (excludeTypes != null) {
                    String stype = type.value();
                    if (!excludeTypes.contains(stype)) {
                        cmp.put(type, f_ori);
                    }
                } else
                    cmp.put(type, f_ori);
            }
            //判断各平台实际比例小于设定比例的
            if (o_count != 0) {
                AdType ret = null;
                // w_max starts at -1, so the first qualifying platform with a w of 0 or more is
                // taken. A later one needs a strictly larger w, so equal weights keep the earlier
                // platform in AdType order.
                int w_max = -1;
                for (AdType type : AdType.values()) {
                    if (map_cmp.get(type) == null) continue;
                    if (cmp.get(type) == null) continue;
                    float f_ori = map_cmp.get(type);
                    float s_ori = cmp.get(type);
                    ResponseAdConfig.ad_info info = getAdInfo(type, slotType);
                    if (info == null) continue;
                    boolean can_show = getCanShow(prefix, type, info.adid);
                    // Among platforms still below their configured share, the highest w wins, not
                    // the largest shortfall. With shares CSJ 0.75 (w 3, actual 0.5) and GDT 0.25
                    // (w 1, actual 0.1), both are below target and CSJ is chosen for its larger w.
                    if (f_ori > s_ori && info.w > w_max && can_show) {
                        w_max = getAdInfo(type, slotType).w;
                        ret = type;
                    }
                }
                //没有满足比例的，按权重最大的选
                if (ret == null) {
                    // This is reached when every candidate is at or above its target share. With
                    // weights CSJ 3 and GDT 1 and shows 3 and 1, both actual shares equal their
                    // targets exactly, so this fallback picks CSJ for its larger w.
                    for (AdType type : AdType.values()) {
                        // This loop reads cmp rather than map_cmp, so a platform with weight 0 can
                        // still win here when no candidate with a larger w is able to show.
                        if (cmp.get(type) == null) continue;
                        if (excludeTypes != null) {
                            String stype = type.value();
                            if (excludeTypes.contains(stype)) continue;
                        }
                        ResponseAdConfig.ad_info info = getAdInfo(type, slotType);
                        if (info == null) continue;
                        boolean can_show = getCanShow(prefix, type, info.adid);
                        if (info.w > w_max && can_show) {
                            w_max = getAdInfo(type, slotType).w;
                            ret = type;
                        }
                    }
                }
                if (ret != null) {
                    ResponseAdConfig.ad_info info = getAdInfo(ret, slotType);
                    if (info != null) {
                        platformID = info.adid;
                        platformStr = ret.value();
                    }
                }
            } else {
                //未配置权重时，优先展示实际比例最小的
                AdType ret = null;
                // With no weights every target share is 0.5, so the platform with the smallest
                // actual share below 0.5 wins. Shows of CSJ 2 and GDT 1 give 0.67 and 0.33, so GDT
                // is picked; a configured platform never shown sits at 0 and is picked ahead of
                // both.
                for (AdType type : AdType.values()) {
                    if (map_cmp.get(type) == null) continue;
                    if (cmp.get(type) == null) continue;
                    float f_ori = map_cmp.get(type);
                    float s_ori = cmp.get(type);
                    ResponseAdConfig.ad_info info = getAdInfo(type, slotType);
                    if (info == null) continue;
                    boolean can_show = getCanShow(prefix, type, info.adid);
                    if (s_ori < f_ori && s_ori < min_ori && can_show) {
                        ret = type;
                        min_ori = s_ori;
                    }
                }
                // This is reached when every candidate's actual share is 0.5 or more, as after CSJ
                // and GDT have each been shown once.
                if (ret == null) {
                    for (AdType type : AdType.values()) {
                        if (cmp.get(type) == null) continue;
                        if (excludeTypes != null) {
                            String stype = type.value();
                            if (excludeTypes.contains(stype)) continue;
                        }
                        float s_ori = cmp.get(type);
                        ResponseAdConfig.ad_info info = getAdInfo(type, slotType);
                        if (info == null) continue;
                        boolean can_show = getCanShow(prefix, type, info.adid);
                        if (s_ori < min_ori && can_show) {
                            ret = type;
                        }
                    }
                }

                if (ret != null) {
                    ResponseAdConfig.ad_info info = getAdInfo(ret, slotType);
                    if (info != null) {
                        platformID = info.adid;
                        platformStr = ret.value();
                    }
                }
            }

        }
        // The array built at the start copied the null values rather than the variables, so it has
        // to be built again to carry the picked platform and ad id.
        res = new String[]{platformStr, platformID};
        return res;
    }

    /**
     * Only the listed prefixes are known. Any other prefix leaves can_show false, so no platform
     * can be picked for that slot.
     */
    private boolean getCanShow(String stype, AdType adType, String adid) {
        boolean can_show = false;
        // A key such as feed_low reaches the feed case, while reward asks the platform whether a
        // video is ready. Video, interaction and splash never block a pick.
        switch (stype) {
            case "feed":
                can_show = getFeedAdCanShow(adType, adid);
                break;
            case "reward":
                can_show = getRewardVideoCanShow(adType);
                break;
            case "video":
            case "interaction":
            case "splash":
                can_show = true;
                break;

        }
        return can_show;
    }

    /**
     * Returns null for a string that matches no platform. The callers pass strings taken from
     * AdType.value() by getAdTypeAndId, so their lookups find a match.
     */
    private AdType getAdTypeByStr(String s_adtype) {
        for (int i = 0; i < AdType.values().length; i++) {
            AdType adType = AdType.values()[i];
            if (TextUtils.equals(adType.value(), s_adtype)) return adType;
        }
        return null;
    }

    /**
     * A missing slot or platform counts as 0 shows.
     */
    private int getShowedCount(String adtype, AdType platform) {
        if (map_Showed == null || map_Showed.get(adtype) == null || map_Showed.get(adtype).get(platform) == null)
            return 0;
        return map_Showed.get(adtype).get(platform);
    }

    /**
     * Creates the slot's inner map on first use, then overwrites the platform's count; callers
     * pass the old count plus one.
     */
    private void setShowedCount(String adtype, AdType adType, int count) {
        if (map_Showed == null) {
            map_Showed = new HashMap<String, HashMap<AdType, Integer>>();
        }
        if (map_Showed.get(adtype) == null) {
            map_Showed.put(adtype, new HashMap<AdType, Integer>());
        }
        map_Showed.get(adtype).put(adType, count);
    }

    /**
     * 关闭广告
     *
     * @param inNoInterested
     */
    public void closeFeedAd(String inNoInterested) {
        // Does nothing until a feed, interaction or video show has picked a platform. mCurrFeed is
        // not cleared afterwards, so a repeat call closes the same ad id again.
        if (mCurrFeed == null || mCurrFeed[0] == null || mCurrFeed[1] == null) return;
        closeFeedAd(getAdTypeByStr(mCurrFeed[0]), mCurrFeed[1], inNoInterested);
    }

    private void closeFeedAd(AdType adType, String adid, String inNoInterested) {
        // OneWay has no case here, so a last pick on OneWay closes nothing.
        switch (adType) {
            case ChuanShanJia:
                CSJ_AdManager.GetInstance().closeFeedAd(adid, inNoInterested);
                break;
            case GDT:
                GDT_AdManager.GetInstance().closeFeedAd(adid, inNoInterested);
                break;
            case KuaiChuan:
                KuaiChuan_AdManager.GetInstance().closeFeedAd(adid, inNoInterested);
                break;
            case WDAD:
                WDAD_AdManager.GetInstance().closeFeedAd(adid, inNoInterested);
                break;
            case HyAdX:
                HyAdX_AdManager.GetInstance().closeFeedAd(adid, inNoInterested);
                break;
            case Topon:
                Topon_AdManager.GetInstance().closeFeedAd(adid, inNoInterested);
                break;
        }
    }

}
