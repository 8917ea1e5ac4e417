/*
 * Loads one full-screen video through the TT ad SDK and holds it in `ad` until show hands it out.
 * show clears `ad` before playing, sends each playback event to the optional RewardAdListener, and
 * reports it to the statistics log and, for show, click and close, to the app's tracker. A close
 * starts the next load with the ids of the last load call. `scene` is state shared between show
 * and report, so every later report carries the label the last show chose. After release, load
 * does nothing and show returns false.
 */
package com.cmcm.cmgame.ad.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdActionTracker;

/**
 * The in-game full-screen video (ad type 8). It plays as an interstitial, or in place of a reward
 * video, when its listener hears the playback like a reward video's. The next ad loads when one
 * closes.
 */
public class FullScreenAd {
    public Activity activity;
    public TTAdNative adNative;
    public TTFullScreenVideoAd ad;
    public String codeId;
    public String gameName;
    public String gameId;
    /**
     * Label sent with every report. show switches it between the in-game and the reward-fallback
     * label, and it stays until the next show, so a load error after a fallback show is reported
     * under the fallback label.
     */
    public String scene = "游戏内全屏视频";

    public FullScreenAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * The ids are stored before the activity check, so the reload in onAdClose reuses them.
     */
    public void load(String id, String gameName, String gameId) {
        this.codeId = id;
        this.gameName = gameName;
        this.gameId = gameId;
        if (activity == null) {
            return;
        }
        // One TTAdNative is made per activity and reused; release clears it, so a later load with
        // a new activity would make another.
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Action 21. `ad` is left as it was, so after a failed reload show keeps returning
                // false until a later load succeeds.
                report((byte) 21);
                ErrorReporter.reportError("onError-" + scene, code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                // Replaces any loaded ad that has not been shown yet.
                ad = loaded;
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /** Shows the loaded ad; false when none is loaded. */
    public boolean show(boolean insteadRewardAD, final RewardAdListener listener) {
        if (activity == null || ad == null) {
            return false;
        }
        scene = insteadRewardAD ? "游戏激励视频兜底全屏视频" : "游戏内全屏视频";
        if (listener != null) {
            listener.setAdChannel("穿山甲");
        }
        // The ad is taken and the field cleared before playing, so a second show call returns
        // false instead of replaying the same ad.
        TTFullScreenVideoAd shown = ad;
        ad = null;
        shown.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                report((byte) 1);
                AdActionTracker.trackAdAction(gameId, 8, 1);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                report((byte) 2);
                AdActionTracker.trackAdAction(gameId, 8, 2);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                report((byte) 20);
                // Action 3 for the app's tracker, while the statistics log gets 20 for the same
                // close.
                AdActionTracker.trackAdAction(gameId, 8, 3);
                if (listener != null) {
                    listener.onAdClose();
                }
                // The next ad loads only after a close; a skip or a completion alone does not
                // trigger it.
                load(codeId, gameName, gameId);
            }

            @Override
            public void onVideoComplete() {
                report((byte) 22);
                if (listener != null) {
                    listener.onAdPlayComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                report((byte) 25);
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        });
        shown.showFullScreenVideoAd(activity);
        return true;
    }

    /**
     * The object stays usable only through a new instance: with activity null, load returns before
     * requesting and show returns false.
     */
    public void release() {
        activity = null;
        adNative = null;
        ad = null;
    }

    private void report(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, codeId, "", action, scene, gameName, "全屏视频", "穿山甲");
    }
}
