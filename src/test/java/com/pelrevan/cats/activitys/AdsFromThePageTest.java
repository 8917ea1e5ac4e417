/*
 * Drives the page's ad calls on a fresh MainActivity and checks what comes back: the JavaScript
 * callbacks loaded into the page, the ad events reported to LaunchServer, where the ad is shown,
 * and the state of the feed views. Each test starts from CatsTesting.newProcess(), and the retry
 * test calls it again for each case so that each stored ad config is read by a newly started
 * activity. Results that arrive later are polled with waitFor rather than read at once. shownAd
 * finds an ad by its text, in the latest showing dialog or else in the activity's own window.
 */
package com.pelrevan.cats.activitys;

import static com.anythink.AdTesting.click;
import static com.anythink.AdTesting.texts;
import static com.pelrevan.cats.CatsTesting.follow;
import static com.pelrevan.cats.CatsTesting.jsCalls;
import static com.pelrevan.cats.CatsTesting.page;
import static com.pelrevan.cats.CatsTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.elvetor.lib_ads.AdsTesting;
import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.views.BorderLightView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.LaunchServer;

/** The page's ads: reward video, interstitials, feeds and TuiA, through MainActivity and lib_ads to the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsFromThePageTest {
    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
    }

    @Test
    public void rewardVideoTellsThePageItsStartAndEndAndReportsThemToTheGameApi() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        // Events reported before the video form a baseline, so only the two events this video adds
        // are compared below.
        int reported = LaunchServer.adEvents.size();
        page(main).showRewardVideo("app", "slot", "extra");
        waitFor("no start", () -> jsCalls().contains("javascript:OnPlayStart('slot', 'csj')"));
        // Advances the main looper six seconds so the video can reach its end; the end callback is
        // only awaited after this.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitFor("no end", () -> jsCalls().contains("javascript:OnPlayEnd('slot', 'csj')"));
        waitFor("not reported", () -> LaunchServer.adEvents.size() == reported + 2);
        List<String> events = new ArrayList<>();
        // Each event's fields are joined with single spaces, so the end event's empty platform
        // shows up as two spaces in the expected string, unlike the begin event, which carries
        // csj.
        for (Map<String, String> e : LaunchServer.adEvents.subList(reported, reported + 2)) {
            events.add(e.get("event") + " " + e.get("key") + " " + e.get("platform") + " " + e.get("appVer"));
        }
        assertEquals(List.of("play_begin slot csj 1.0.0", "play_end slot  1.0.0"), events);
    }

    @Test
    public void aFailingRewardPlatformIsRetriedWithoutItAndWithNoneLeftThePageIsTold() throws Exception {
        // csj fails, gdt plays; csj fails and none is left; no reward slot at all
        String[] configs = {AdsTesting.config("reward", "csj", "gdt"), AdsTesting.config("reward", "csj"), AdsTesting.config("interaction")};
        // expected[i] is the callback the page must get for configs[i]: a start on gdt, or a
        // cancel naming csj or an empty platform.
        String[] expected = {"javascript:OnPlayStart('slot', 'gdt')", "javascript:OnPlayCancel('slot', 'csj')", "javascript:OnPlayCancel('slot', '')"};
        for (int i = 0; i < configs.length; i++) {
            // A new process for each case, because the ad config is stored before MainActivity
            // starts and read from there.
            CatsTesting.newProcess();
            // Every "csj-reward" in the config is blanked before the activity starts; in each case
            // above, csj is then expected to fail.
            StoreInfo.SetAdInfo(RuntimeEnvironment.getApplication(), configs[i].replace("csj-reward", ""));
            MainActivity main = CatsTesting.startMain(false, false).get();
            page(main).showRewardVideo("app", "slot", "extra");
            String call = expected[i];
            waitFor(call, () -> jsCalls().contains(call));
            // In every case the progress dialog must be closed once the page has its answer,
            // whether a platform played or none was left.
            assertFalse(main.mProgressDialog.isShowing());
        }
    }

    /**
     * Polls until the slot's text appears, looking in the latest dialog while it is showing and
     * otherwise in the activity's window, and returns the view where it was found; the one-element
     * array carries that view out of the lambda, which cannot assign a local.
     */
    private static View shownAd(MainActivity main, String slot) throws InterruptedException {
        View[] ad = new View[1];
        waitFor(slot + " not shown", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ad[0] = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : main.getWindow().getDecorView();
            return texts(ad[0]).contains(slot);
        });
        return ad[0];
    }

    @Test
    public void interactionAndVideoShowOneAtATime() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        page(main).showInteraction();
        View interaction = shownAd(main, "csj-interaction");
        page(main).showVideo();
        // While the interstitial is open, a requested video must not appear in the latest dialog;
        // only after the interstitial is closed with its X does the second showVideo show it.
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("csj-video"));
        assertTrue(click(interaction, "X"));
        page(main).showVideo();
        shownAd(main, "csj-video");
    }

    @Test
    public void feedAdsStackByPageAndHideResumeAndClose() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        // A feed request with an empty slot name is refused with false.
        assertFalse(page(main).showFeedAd("csj", "", "home", 0.9f, 0.54f));
        assertTrue(page(main).showFeedAd("csj", "feed_high", "home", 0.9f, 0.54f));
        waitFor("no feed", () -> texts(main.mExpressContainer).contains("feed-high"));
        // a feed's border light (started once its container is over 200 px high) draws a trail that fades out
        BorderLightView light = new BorderLightView(main);
        light.layout(0, 0, 400, 300);
        light.start(400, 300);
        List<Integer> alphas = new ArrayList<>();
        light.onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                alphas.add(paint.getAlpha());
            }
        });
        // One draw pass must give 50 bitmaps whose alphas stay at or above zero and never rise
        // from one to the next, which is the fading trail.
        assertEquals(50, alphas.size());
        for (int i = 1; i < alphas.size(); i++) {
            assertTrue(alphas.toString(), alphas.get(i) >= 0 && alphas.get(i) <= alphas.get(i - 1));
        }
        // A second page's feed stacks over the home one; hideFeed and resumeFeed only switch the
        // root's visibility.
        assertTrue(page(main).showFeedAd("csj", "feed_low", "shop", 0.8f, 0.2f));
        waitFor("no second feed", () -> texts(main.mExpressContainer).contains("feed-low"));
        page(main).hideFeed();
        assertEquals(View.GONE, main.mFeedAdRoot.getVisibility());
        page(main).resumeFeed();
        assertEquals(View.VISIBLE, main.mFeedAdRoot.getVisibility());
        // closing the shop's feed brings back the home page's
        page(main).closeFeedAd();
        waitFor("home feed not back", () -> texts(main.mExpressContainer).contains("feed-high"));
        // After the first close only the home page's entry is left in mFeedInfo; the second close
        // empties the container and hides the root.
        assertEquals(1, main.mFeedInfo.size());
        page(main).closeFeedAd();
        assertEquals(View.GONE, main.mFeedAdRoot.getVisibility());
        assertEquals(0, main.mExpressContainer.getChildCount());
    }

    @Test
    public void tuiaShowsItsInterstitialUntilClosed() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        page(main).tuia("tuia-app", "tuia-slot", "user1");
        // follow gives the activity the tuia call started; the user id passed to the page must
        // reach it as the userId extra.
        TuiANativeInterstitialActivity tuia = follow(TuiANativeInterstitialActivity.class).get();
        assertEquals("user1", tuia.getIntent().getStringExtra("userId"));
        // Clicking the × in the latest dialog closes the interstitial and must leave its activity
        // finishing.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "×"));
        assertTrue(tuia.isFinishing());
    }
}
