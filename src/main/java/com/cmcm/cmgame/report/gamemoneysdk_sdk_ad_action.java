package com.cmcm.cmgame.report;

import android.util.Log;

/**
 * One ad event for the game centre's statistics, written to the log. Actions: 1 show, 2 click,
 * 3 dismiss, 4 no ad to show, 5 first bar click, 10 dislike, 20/29 close, 21 load error,
 * 22 complete, 23 reward verified, 25 skip, 26 video error, 27 closed without reward, 28 no id,
 * 40 render fail.
 */
public class gamemoneysdk_sdk_ad_action {
    public void doReportEx(String game, String adId, String adTitle, byte action, String scene,
                           String sceneTag, String adType, String network) {
        Log.i("gamesdk_report", "ad_action game=" + game + " adId=" + adId + " title=" + adTitle
                + " action=" + action + " scene=" + scene + " sceneTag=" + sceneTag
                + " adType=" + adType + " network=" + network);
    }
}
