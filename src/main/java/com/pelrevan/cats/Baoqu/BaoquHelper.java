/*
 * Turns one comma-separated settings string into a CmGameAppInfo and initializes CmGameSdk with
 * it, at most once for the GetInstance singleton, guarded by mIsInited. The string must hold five
 * fields: app id, app host, eight pipe-separated TT ad ids, four pipe-separated GDT ids and a
 * reward-ad probability. A malformed field makes Init return before the SDK call, which leaves
 * mIsInited false so a later call can try again.
 */
package com.pelrevan.cats.Baoqu;

import android.app.Application;
import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;

public class BaoquHelper {
    public static BaoquHelper mInstance = null;
    public boolean mIsInited = false;
    public static BaoquHelper GetInstance() {
        if (mInstance == null) {
            mInstance = new BaoquHelper();
        }

        return mInstance;
    }

    // param: appId,
    //        appHost,
    //        ttAd(gameLoad_EXADId|rewardVideoId|fullVideoId|expressInteractionId|gameEndExpressFeedAdId|expressBannerId|gameListExpressFeedId|gamelistExpressInteractionId),
    //        gdtAd(appId|rewardVideoId|bannerId|interId),
    //        RewardAdProbability.
    public void Init(String param, Application app) {
        if (!mIsInited) {
            // An empty or null param is replaced by the built-in default, so the isEmpty check
            // that follows cannot fail.
            if (TextUtils.isEmpty(param)) param = "YOUR_APP_ID,https://cmgame.example,YOUR_TT_LOAD_ID|YOUR_TT_REWARD_VIDEO_ID|YOUR_TT_FULL_VIDEO_ID|YOUR_TT_INTERACTION_ID|YOUR_TT_GAME_END_FEED_ID||YOUR_TT_LIST_FEED_ID|YOUR_TT_LIST_INTERACTION_ID,YOUR_GDT_APP_ID|YOUR_GDT_REWARD_VIDEO_ID||,50";
            if (TextUtils.isEmpty(param)) return;
            String[] mArg = param.split(",");
            // Exactly five fields are required. split drops trailing empty strings, so "a,b,c,d,"
            // yields four and is rejected.
            if (mArg == null || mArg.length != 5) return;
            CmGameAppInfo appInfo = new CmGameAppInfo();
            appInfo.setAppId(mArg[0]);
            appInfo.setAppHost(mArg[1]);
            // Without a limit, split drops trailing empty ids. "a|b|c|d|e|f|g|" gives seven parts
            // and Init returns, so the last TT id cannot be blank, though empty ids in the middle
            // are kept.
            String[] tt = mArg[2].split("\\|");
            if (tt == null || tt.length != 8) return;

            CmGameAppInfo.TTInfo ttInfo = new CmGameAppInfo.TTInfo();
            boolean b_tt = false;

            if (!TextUtils.isEmpty(tt[0])) { //模拟广告位id	//用于广告返回失败占位显示
                ttInfo.setGameLoad_EXADId(tt[0]);
            }
            // The reward video id is required; without it Init returns, so b_tt is always true by
            // the time it is tested.
            if (!TextUtils.isEmpty(tt[1])) { //激励视频id
                b_tt = true;
                ttInfo.setRewardVideoId(tt[1]);
            } else {
                return;
            }

            if (!TextUtils.isEmpty(tt[2])) { //全屏广告位id	//全屏广告位
                ttInfo.setFullVideoId(tt[2]);
            }
            if (!TextUtils.isEmpty(tt[3])) { //插屏广告位id
                ttInfo.setExpressInteractionId(tt[3]);
            }
            if (!TextUtils.isEmpty(tt[4])) { //结算反馈广告id
                ttInfo.setGameEndExpressFeedAdId(tt[4]);
            }
            if (!TextUtils.isEmpty(tt[5])) { //banner广告位id	//banner广告位
                ttInfo.setExpressBannerId(tt[5]);
            }
            if (!TextUtils.isEmpty(tt[6])) { //游戏列表广告位id
                ttInfo.setGameListExpressFeedId(tt[6]);
            }
            if (!TextUtils.isEmpty(tt[7])) { //游戏列表插屏广告位id
                ttInfo.setGamelistExpressInteractionId(tt[7]);
            }

            if (b_tt) {
                appInfo.setTtInfo(ttInfo);
            }

            // keep trailing empty fields so that optional ids may be left blank
            String[] gdt = mArg[3].split("\\|", -1);
            CmGameAppInfo.GDTAdInfo gdtAdInfo;
            boolean b_gdt = false;
            // GDT is optional: a wrong field count or an empty app id skips it, and initialization
            // goes on without GDT.
            if (gdt != null && gdt.length == 4 && !TextUtils.isEmpty(gdt[0])) {
                gdtAdInfo = new CmGameAppInfo.GDTAdInfo();

                //用于广点通Android sdk申请成功后提供的appId
                gdtAdInfo.setAppId(gdt[0]);

                if (!TextUtils.isEmpty(gdt[1])) { //广点通激励视频广告位ID
                    b_gdt = true;
                    gdtAdInfo.setRewardVideoId(gdt[1]);
                }
                if (!TextUtils.isEmpty(gdt[2])) { //广点通banner广告位ID
                    gdtAdInfo.setBannerId(gdt[2]);
                }
                if (!TextUtils.isEmpty(gdt[3])) { //广点通插屏广告位ID
                    gdtAdInfo.setInterId(gdt[3]);
                }

                // The GDT info is attached only when a reward video id was given.
                if (b_gdt) {
                    appInfo.setGdtAdInfo(gdtAdInfo);
                }
            }

            // The probability is read only when GDT was attached. A non-numeric value is ignored
            // and appInfo keeps what it held before.
            if (b_gdt) {
                try {
                    appInfo.setRewardAdProbability(Integer.parseInt(mArg[4])); //进入游戏后观看答题广告的概率
                } catch (Exception e) {

                }
            }
            // Every one of these display options is switched off before the SDK receives appInfo.
            appInfo.setShowLogin(false);
            appInfo.setRewarded(false);
            appInfo.setScreenOn(false);
            appInfo.setShowBaoQuLogo(false);
            appInfo.setShowGameMenu(false);
            appInfo.setQuitGameConfirmRecommand(false);
            CmGameSdk.initCmGameSdk(app, appInfo,
                    new CmGameImageLoader());
            mIsInited = true;
        }
    }
}
