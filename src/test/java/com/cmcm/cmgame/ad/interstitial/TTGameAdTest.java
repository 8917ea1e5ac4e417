/*
 * Robolectric tests of the in-game ads of "2048" opened from the Baoqu screen. Each test resets
 * the SDK, opens the game, waits for its page and takes the GameJs JavaScript interface, through
 * which tests call the banner and interstitial as the page would. Reward videos go through the
 * activity's gameAd with a Heard listener that records the channel name and playback events in
 * order. Ad ids come from GameCentre's EXDATA, and placeholder ads render text holding their slot
 * id, which tests search for in views and dialogs. Further cases cover fallbacks to the
 * full-screen video, the loading and game-end ads around the quit dialog, imageless feed ads and
 * members.
 */
package com.cmcm.cmgame.ad.interstitial;

import static com.cmcm.cmgame.GameCentre.adDialog;
import static com.cmcm.cmgame.GameCentre.findText;
import static com.cmcm.cmgame.GameCentre.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.ImagelessFeedAd;
import com.cmcm.cmgame.GameCentre;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.ad.ExpressFeedAd;
import com.cmcm.cmgame.ad.FeedAdView;
import com.cmcm.cmgame.ad.NativeFeedAdHolder;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.membership.MembershipManager;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The in-game ads of the game "2048", whose settings try the interstitial before the full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class TTGameAdTest {
    /** Records what the game hears of a reward video. */
    static class Heard implements RewardAdListener {
        final List<String> list = new ArrayList<>();
        public void onAdClick() { list.add("click"); }
        public void onAdClose() { list.add("close"); }
        public void onAdError() { list.add("error"); }
        public void onAdPlayComplete() { list.add("complete"); }
        public void onAdShow() { list.add("show"); }
        public void onSkippedVideo() { list.add("skip"); }
        /**
         * The channel is stored as a plain entry, which comes first in the expected lists.
         */
        public void setAdChannel(String channel) { list.add(channel); }
    }

    private H5GameActivity game;
    private H5GameActivity.GameJs page;

    @Before
    public void setUp() throws Exception {
        GameCentre.reset();
        // The game screen is opened from a fully set up Baoqu screen, just as a row click starts
        // it.
        game = GameCentre.openGame(GameCentre.baoqu(GameCentre.EXDATA).setup().get(), "2048").get();
        waitFor("game page loaded", () -> shadowOf(game.webView).getLastLoadedUrl() != null);
        // The object registered under the name GameJs is what the page calls; the tests call it
        // directly instead.
        page = (H5GameActivity.GameJs) shadowOf(game.webView).getJavascriptInterface("GameJs");
    }

    @Test
    public void aRewardVideoPlaysToItsReward() {
        Heard heard = new Heard();
        // showRewardAd returns true when a reward video was ready, and its dialog holds the
        // reward1 placeholder.
        assertTrue(game.gameAd.showRewardAd(heard));
        Dialog video = adDialog("reward1");
        assertNotNull(video);
        // Four seconds of virtual time let the placeholder run through show, complete and close,
        // after which the dialog is gone.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("穿山甲", "show", "complete", "close"), heard.list);
        assertFalse(video.isShowing());
    }

    @Test
    public void withoutGameInfoTheConfiguredIdsServe() {
        // With null game info, the ad serves the ids configured from EXDATA, so reward1 still
        // shows.
        TTGameAd ad = new TTGameAd(game, null, null, null);
        ad.loadRewardAd();
        ShadowLooper.idleMainLooper();
        assertTrue(ad.showRewardAd(new Heard()));
        assertNotNull(adDialog("reward1"));
    }

    @Test
    public void withoutARewardVideoTheFullScreenVideoPlaysInstead() {
        // With no loaded reward video, showRewardAd shows the full1 full-screen video, which
        // reports the same events to the listener.
        game.gameAd.rewardVideoAd = null;
        Heard heard = new Heard();
        game.gameAd.showRewardAd(heard);
        assertNotNull(adDialog("full1"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("穿山甲", "show", "complete", "close"), heard.list);
    }

    @Test
    public void theBannerShowsAndHides() {
        View banner = game.findViewById(R.id.cmgame_sdk_banner_container);
        page.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // banner1 is the express banner id
        assertNull(game.gameAd.nativeBanner);
        assertNotNull(findText(banner, "AD\nbanner1"));

        page.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theInterstitialFallsBackToTheFullScreenVideo() {
        View interstitial = game.findViewById(R.id.cmgame_sdk_interaction_container);
        page.showInterstitial();
        assertEquals(View.VISIBLE, interstitial.getVisibility());
        // The interstitial shows in its container, and no full-screen video is shown alongside it.
        assertNotNull(findText(interstitial, "inter1"));
        assertNull(adDialog("full1"));

        // closed: the next interstitial is still loading when the page asks again
        interstitial.findViewById(R.id.cmgame_sdk_close_button_area).performClick();
        // Asked again right after closing, before the next interstitial has loaded, so the
        // container stays hidden and full1 shows instead.
        page.showInterstitial();
        assertEquals(View.GONE, interstitial.getVisibility());
        assertNotNull(adDialog("full1"));
    }

    @Test
    public void theLoadingAdShowsWhileTheGameLoadsButNotOverTheQuitDialog() {
        Dialog loading = adDialog("load1");
        assertNotNull(loading);
        // Dismisses the loading ad shown at game start, so the later check can only find a new
        // one.
        loading.dismiss();

        game.onBackPressed();
        // Loading the ad while the quit dialog is open must not show it over the dialog.
        game.loadingAd.loadAd("load1");
        ShadowLooper.idleMainLooper();
        assertTrue(game.isQuitDialogShowing());
        assertNull(adDialog("load1"));
    }

    @Test
    public void theQuitDialogShowsTheGameEndFeed() {
        game.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The quit dialog embeds the end1 game-end feed.
        assertNotNull(findText(game.quitDialog.getWindow().getDecorView(), "AD\nend1"));

        // The negative button only closes the dialog; the game keeps running.
        game.quitDialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(game.isQuitDialogShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void aGameEndFeedDismissedBeforeItLoadsStaysQueued() {
        ExpressFeedAd feed = new ExpressFeedAd("end1");
        FrameLayout end = new FrameLayout(game);
        // The first call loads and shows end1; the second queues a load, and dismissAd before it
        // lands hides the frame while one ad stays in ads.
        feed.loadAndShowAd(end, "2048", "game_end");
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(end, "AD\nend1"));

        feed.loadAndShowAd(end, "2048", "game_end");
        feed.dismissAd();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, end.getVisibility());
        assertEquals(1, feed.ads.size());
    }

    @Test
    public void feedAdsWithoutImagesShow() {
        FrameLayout end = new FrameLayout(game);
        FeedAdView feed = new FeedAdView("feed1");
        // ImagelessFeedAd returns null from getImageList, as a video ad does; showAd must still
        // render it and return true.
        feed.ads.add(new ImagelessFeedAd("feed1"));
        assertTrue(feed.showAd(end, "2048", "game_end"));
        assertNotNull(findText(end, "feed1"));

        // the game list's native feed row
        NativeFeedAdHolder row = new NativeFeedAdHolder(LayoutInflater.from(game).inflate(R.layout.cmgame_sdk_feed_ad_item, null));
        // The list's native feed row must still show its content when bound to an ad without
        // images.
        row.bindNativeFeedAd(new ImagelessFeedAd("list2"), 0);
        assertEquals(View.VISIBLE, row.contentLayout.getVisibility());
    }

    @Test
    public void membersSeeNoGameEndFeed() {
        // With member info set, the quit dialog shows without the end1 feed.
        MembershipManager.memberInfo = new MemberInfoRes(true);
        game.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isQuitDialogShowing());
        assertNull(findText(game.quitDialog.getWindow().getDecorView(), "AD\nend1"));
    }
}
