/*
 * Robolectric tests of AdsManager across its ad platforms. They cover SDK start-up and preloading
 * from a config, weighted platform picks with exclusions, reward-video event order per platform,
 * KuaiChuan's early close, the APK download helper and HttpUtils error reporting. setUp calls
 * AdsTesting.start(), and tests that loop over platforms call it again on each pass so every
 * platform begins from an uninitialised ad layer. Results are read from AdsTesting's events list,
 * from the managers' slot maps and from StubServer's request log.
 */
package com.elvetor.lib_ads;

import static com.anythink.AdTesting.click;
import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.AdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvetor.lib_ads.ChuanShanJia.CSJ_AdManager;
import com.elvetor.lib_ads.GDT.GDT_AdManager;
import com.elvetor.lib_ads.Hyadx.HyAdX_AdManager;
import com.elvetor.lib_ads.Topon.Topon_AdManager;
import com.elvetor.lib_ads.WDAD.DownloadUtils;
import com.elvetor.lib_ads.WDAD.Network.HttpUtils;
import com.elvetor.lib_ads.WDAD.Network.IHttpCallBack;
import com.elvetor.lib_ads.WDAD.WDAD_AdManager;
import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.kc.openset.common.AppContextHolder;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.oneway.export.Ad.OnewaySdk;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest extends AdsTesting {
    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void initStartsEveryPlatformAndPreloadsFeedsAndInteractions() throws Exception {
        // Baseline taken before init, so only the sequence requests that init's preloads cause are
        // counted.
        long sequences = sequenceRequests();
        // A null slot and no platforms keep the full config, with every platform and every slot
        // type.
        init(config(null));
        assertEquals("csj-app", TTAdSdk.config.appId);
        assertEquals("gdt-app", GDTADManager.getInstance().appId);
        assertEquals("hyadx-app", HyAdXOpenSdk.getInstance().appId);
        assertEquals("oneway-app", OnewaySdk.publishId);
        assertEquals("at_app_key", ATSDK.getAppKey());
        assertTrue(WDAD_AdManager.isInited);
        assertEquals("kuaichuan-app", AppContextHolder.appKey);
        waitForKuaiChuan();
        // Each feed-capable platform has a high and a low feed slot, named platform-feed-high and
        // platform-feed-low, and each must have a loaded view.
        for (String slot : new String[] {"high", "low"}) {
            waitFor(() -> CSJ_AdManager.GetInstance().mFeedAd.get("csj-feed-" + slot).mCurAdView != null
                    && GDT_AdManager.GetInstance().mFeedAd.get("gdt-feed-" + slot).mCurAdView != null
                    && HyAdX_AdManager.GetInstance().mFeedAd.get("hyadx-feed-" + slot).mCurAdView != null
                    && WDAD_AdManager.GetInstance().mFeedAd.get("wdad-feed-" + slot).mCurAdView != null);
        }
        // Interaction and video slots count as preloaded once they hold a ready ad; Topon's
        // interstitial is checked through its AnyThink ad loader.
        waitFor(() -> Topon_AdManager.GetInstance().mFeedAd.get("at_native").mCurAdView != null
                && CSJ_AdManager.GetInstance().mInteractionAd.get("csj-interaction").mReadyAd != null
                && CSJ_AdManager.GetInstance().mInteractionVideoAd.get("csj-video").mReadyAd != null
                && GDT_AdManager.GetInstance().mInteractionAd.get("gdt-interaction").mReadyAd != null
                && GDT_AdManager.GetInstance().mInteractionAd.get("gdt-video").mReadyAd != null
                && AdManager.getAdManager("at_interstitial").adLoader != null
                && AdManager.getAdManager("at_interstitial").adLoader.isAdReady());
        // KuaiChuan's preloads go to its SDK's server as sequence requests
        waitFor(() -> sequenceRequests() == sequences + 2);
    }

    /**
     * Counts log lines equal to the KuaiChuan sequence endpoint, reading the shared log under the
     * StubServer.class lock.
     */
    private static long sequenceRequests() {
        synchronized (StubServer.class) {
            return StubServer.log.stream().filter("POST ads.service.example /ad/sdk/sequence"::equals).count();
        }
    }

    @Test
    public void picksFollowTheWeightsSkipExcludedPlatformsAndFailWhenNoneServes() throws Exception {
        // Only csj and gdt reward slots remain, and the first "w":1 in the config becomes 3. The
        // counts below (6 csj, 2 gdt out of 8 shows) are that 3:1 split.
        AdsManager ads = init(config("reward", "csj", "gdt").replaceFirst("\"w\":1", "\"w\":3"));
        for (int i = 0; i < 8; i++) {
            assertTrue(ads.showRewardVideo(activity, this, "slot", "slot", null));
        }
        // map_Showed counts shows per slot type and then per platform.
        HashMap<AdType, Integer> shown = ads.map_Showed.get("reward");
        assertEquals(6, (int) shown.get(AdType.ChuanShanJia));
        assertEquals(2, (int) shown.get(AdType.GDT));

        // With csj excluded, gdt is picked, which raises its count from 2 to 3.
        assertTrue(ads.showRewardVideo(activity, this, "slot", "slot", new ArrayList<>(asList("csj"))));
        assertEquals(3, (int) shown.get(AdType.GDT));
        // With every configured platform excluded, showRewardVideo returns false.
        assertFalse(ads.showRewardVideo(activity, this, "slot", "slot", asList("csj", "gdt")));

        // The config has only reward slots, so feed and interaction requests leave no map entry
        // and add no view. The reward total stays 6 + 2 + 1 = 9.
        ads.showFeedAd("feed_high", activity, container, 300, 0, this);
        ads.showInteractionAd(activity, 100, 100, this);
        assertNull(ads.map_Showed.get("feed_high"));
        assertNull(ads.map_Showed.get("interaction"));
        assertEquals(0, container.getChildCount());
        assertEquals(9, shown.values().stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    public void rewardVideoPlaysOnEachRewardPlatform() throws Exception {
        for (String platform : new String[] {"csj", "gdt", "kuaichuan", "hyadx", "topon", "oneway"}) {
            start();
            events.clear();
            AdsManager ads = init(config("reward", platform));
            if (platform.equals("kuaichuan")) waitForKuaiChuan();
            assertTrue(ads.showRewardVideo(activity, this, "slot", "slot", null));
            waitFor(() -> events.contains("start " + platform));
            // Six seconds of main-looper time lets each reward video play to its end.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            // Topon's video waits for its Close button.
            if (platform.equals("topon")) {
                assertTrue(click(activity.getWindow().getDecorView(), "Close"));
            }
            List<String> expected = new ArrayList<>(asList("start " + platform, "end " + platform, "close " + platform));
            // Oneway alone reports a load before play starts.
            if (platform.equals("oneway")) expected.add(0, "loaded oneway");
            assertEquals(expected, events);
        }
    }

    @Test
    public void aKuaichuanVideoClosedBeforeItsEndEarnsNoReward() throws Exception {
        AdsManager ads = init(config("reward", "kuaichuan"));
        waitForKuaiChuan();
        assertTrue(ads.showRewardVideo(activity, this, "slot", "slot", null));
        waitFor(() -> events.contains("start kuaichuan"));
        // Cancelling the video dialog before the video ends.
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> events.contains("close kuaichuan"));
        // No "end" event is recorded, which is what earns the reward.
        assertEquals(asList("start kuaichuan", "close kuaichuan"), events);
    }

    @Test
    public void updateDownloadsOpenTheInstallerOnceAndAFailedOneCanBeAddedAgain() throws Exception {
        String a = "https://api.launcher.example/apk/a.apk", b = "https://api.launcher.example/apk/b.apk";
        Context app = activity.getApplicationContext();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Clearing the singleton makes GetInstance build a new helper with an empty id map.
        DownloadUtils.mInstance = null;
        DownloadUtils downloads = DownloadUtils.GetInstance();
        downloads.AddDownLoadTask(app, a, "a.apk");
        downloads.AddDownLoadTask(app, b, "b.apk");
        // b's download id is kept so that its failure can be set later and a re-added task can be
        // told apart from it.
        long failed = downloads.mApkDownloadId.get(b);
        shadowOf(manager.getRequest(downloads.mApkDownloadId.get(a))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Two completion broadcasts give exactly one ACTION_VIEW start for the finished APK; the
        // second broadcast opens nothing.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // After b fails, adding b again enqueues a third request with a new id.
        shadowOf(manager.getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        downloads.AddDownLoadTask(app, b, "b.apk");
        assertEquals(3, manager.getRequestCount());
        assertNotEquals(failed, (long) downloads.mApkDownloadId.get(b));
    }

    @Test
    public void aPostToAMalformedUrlReportsItsError() throws Exception {
        List<String> errors = new ArrayList<>();
        // The 7 passed to the constructor comes back as the cmd of the callback.
        new HttpUtils(activity, new IHttpCallBack() {
            @Override
            public void OnHttpErr(int cmd, int code, String message) {
                errors.add(cmd + " " + code);
            }

            @Override
            public void OnHttpRespose(int cmd, int code, String response) {
                errors.add("answered");
            }
        }, 7).sendPostMessage("api.launcher.example/open.html", new HashMap<>(), "utf-8");
        waitFor(() -> !errors.isEmpty());
        assertEquals(asList("7 0"), errors);
    }

    @Test
    public void aFailingRewardPlatformReportsItsErrorAndTheNextTryExcludesIt() throws Exception {
        // Removing csj-reward blanks csj's slot id, and weighting csj 3 makes it the first pick.
        // Its error arrives as "400empty slot id", the code followed directly by the message.
        AdsManager ads = init(config("reward", "csj", "gdt").replace("csj-reward", "").replaceFirst("\"w\":1", "\"w\":3"));
        assertTrue(ads.showRewardVideo(activity, this, "slot", "slot", null));
        waitFor(() -> !events.isEmpty());
        assertEquals(asList("error csj 400empty slot id"), events);
        // as MainActivity's onError retries
        assertTrue(ads.showRewardVideo(activity, this, "slot", "slot", new ArrayList<>(asList("csj"))));
        waitFor(() -> events.contains("start gdt"));
    }
}
