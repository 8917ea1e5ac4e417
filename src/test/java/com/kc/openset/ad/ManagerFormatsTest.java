/*
 * Calls the network managers directly for banners, interstitials, full-screen videos and draw
 * feeds, reusing the base class listeners and errorListener. Each case compares the exact call
 * order, so an error from a network shows up as an extra call. The full-screen test covers both
 * managers that play at once and managers that load first and then play on a separate show call.
 */
package com.kc.openset.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.kc.openset.OSETDrawInformationListener;
import com.kc.openset.OsetTestBase;
import com.od.dialog.InsertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AdView;

/** The formats that the managers offer and no OSET entry calls yet, grouped by kind. */
@RunWith(RobolectricTestRunner.class)
public class ManagerFormatsTest extends OsetTestBase {
    @Test
    public void bannersFillTheirContainer() {
        // Each banner runs after calls and the container are cleared, and must report a single
        // show and add exactly one child.
        Runnable[] banners = {
            () -> CsjAdManager.getInstance().loadBanner(activity, "csj-banner", container, 0.15, listener, errorListener),
            () -> GdtAdManager.getInstance().loadBannerAd(activity, container, "gdt-banner", listener, errorListener),
            () -> InMobiAds.getInstance().showBanner(activity, "1002", container, listener, errorListener),
            () -> OpenDspAdapter.getInstance().showBanner(activity, container, "od_banner", listener, errorListener),
        };
        for (Runnable banner : banners) {
            calls.clear();
            container.removeAllViews();
            banner.run();
            awaitCalls(1);
            assertEquals(Arrays.asList("show"), calls);
            assertEquals(1, container.getChildCount());
        }
    }

    @Test
    public void interstitialsShowOverTheActivityUntilClosed() {
        // Advances the main looper two seconds before any interstitial is requested.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Runnable[] interstitials = {
            () -> CsjAdManager.getInstance().loadInteraction(activity, "csj-interaction", listener, errorListener),
            () -> GdtAdManager.getInstance().loadInterstitialAd(activity, "gdt-interstitial", listener, errorListener),
            () -> OpenDspAdapter.getInstance().showInsert(activity, "od_insert", listener, errorListener),
        };
        for (Runnable interstitial : interstitials) {
            calls.clear();
            interstitial.run();
            awaitCalls(1);
            // The interstitial sits in the latest dialog: InsertDialog is closed with its
            // backButton, the others through the close view of the AdView at the content root's
            // first child.
            View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            if (ShadowDialog.getLatestDialog() instanceof InsertDialog) {
                ((InsertDialog) ShadowDialog.getLatestDialog()).backButton.performClick();
            } else {
                ((AdView) ((android.view.ViewGroup) content).getChildAt(0)).close.performClick();
            }
            awaitCalls(2);
            assertEquals(Arrays.asList("show", "close"), calls);
        }
    }

    @Test
    public void fullScreenVideosPlayToTheEnd() throws Exception {
        // These two managers play at once, so calls builds up across both runs into one show, end,
        // close per network.
        CsjAdManager.getInstance().loadFullScreenVideo(activity, "csj-full", "oset-full", 0, videoListener, errorListener);
        playToTheEnd("chuanshanjia");
        GdtAdManager.getInstance().loadInterstitialVideoAd(activity, "gdt-interstitial-video", "oset-full", 0, videoListener, errorListener);
        playToTheEnd("guangdiantong");
        List<String> played = Arrays.asList("show", "end", "close", "show", "end", "close");
        assertEquals(played, calls);

        // loaded first, then shown
        calls.clear();
        // Requested with 1 where the earlier calls passed 0, these report load first and only play
        // on the explicit show call that follows.
        SigmobAdManager.getInstance().loadFullScreenVideo(activity, "sigmob-full", "oset-full", 1, videoListener, errorListener);
        awaitCalls(1);
        SigmobAdManager.getInstance().showFullScreenVideo(activity);
        playToTheEnd("sigmob");
        OpenDspAdapter.getInstance().showFullScreenVideo(activity, "od_full", "oset-full", 1, videoListener, errorListener);
        // Five calls are the sigmob load, show, end and close, plus this second load.
        awaitCalls(5);
        OpenDspAdapter.getInstance().showFullScreenAd(activity);
        playToTheEnd("opendsp");
        assertEquals(Arrays.asList("load", "show", "end", "close", "load", "show", "end", "close"), calls);
    }

    @Test
    public void drawFeedViewsPlayTheirVideo() {
        OSETDrawInformationListener drawListener = new OSETDrawInformationListener() {
            public void loadSuccess(List<View> list) { views.addAll(list); calls.add("loaded"); }
            public void onAdShow(View view) { calls.add("show"); }
            public void onAdClicked(View view) { calls.add("click"); }
            public void onClose(View view) { calls.add("close"); }
            public void onRenderSuccess(View view) { calls.add("rendered"); }
            public void onRenderFail(View view, String msg, int code) { calls.add("render fail"); }
            public void onVideoLoad() { calls.add("video load"); }
            public void onVideoAdStartPlay() { calls.add("start"); }
            public void onVideoAdPaused() { calls.add("paused"); }
            public void onVideoAdContinuePlay() { calls.add("continue"); }
            public void onProgressUpdate(long current, long duration) { calls.add("progress"); }
            public void onVideoAdComplete() { calls.add("complete"); }
        };
        CsjAdManager.getInstance().loadDrawFeed(activity, "csj-draw", 5, 600, 900, drawListener, errorListener);
        await(() -> calls.contains("loaded"));
        // Three views come back, although 5 was passed in the request.
        assertEquals(3, views.size());
        calls.clear();
        container.addView(views.get(0));
        // Attaching the view and idling past AdView.SECONDS plays the draw video through: show,
        // start, three progress updates, then complete.
        ShadowLooper.idleMainLooper(AdView.SECONDS + 1, TimeUnit.SECONDS);
        views.get(0).performClick();
        assertEquals(Arrays.asList("show", "start", "progress", "progress", "progress", "complete", "click"), calls);
        // The click must leave the view in place: the container still holds one child.
        assertTrue(container.getChildCount() == 1);
    }
}
