package com.anythink.rewardvideo;

import static com.anythink.AdTesting.click;
import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.anythink.AdTesting;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ATRewardVideoAdTest {
    /**
     * Synchronized so the listener can add to it from any thread while the test polls or reads it;
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    /**
     * One listener is shared by every ad a test creates, so in the ready test the second ad's
     * events land in the same list as the first ad's.
     */
    private final ATRewardVideoListener listener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            events.add("failed " + adError.getCode());
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            events.add("start");
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            events.add("end");
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            events.add("play failed " + adError.getCode());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            events.add("closed");
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            events.add("click");
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            events.add("reward");
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = AdTesting.start();
    }

    /**
     * waitFor returns on the first event of any kind, loaded or failed, so callers assert which
     * one it was.
     */
    private ATRewardVideoAd load(String placementId) throws Exception {
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, placementId);
        // These values reappear in the reward log line checked by the first test, user_7 as the
        // user and slot_9 as the data.
        ad.setUserData("user_7", "slot_9");
        ad.setAdListener(listener);
        ad.load();
        waitFor(() -> !events.isEmpty());
        return ad;
    }

    @Test
    public void loadsThenPlaysRewardsAndCloses() throws Exception {
        ATRewardVideoAd ad = load("at_reward");
        ad.show(activity);
        // Runs posted work for five seconds of virtual time, so the expected order has start, end
        // and reward before the click.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View decor = activity.getWindow().getDecorView();
        // The placeholder ad's text is AD, a newline and the unit name; click must find and click
        // that view for the assert to hold.
        assertTrue(click(decor, "AD\nplain_reward"));
        assertTrue(click(decor, "Close"));
        assertEquals(asList("loaded", "start", "end", "reward", "click", "closed"), events);
        // The PlainAds log line ties the reward to the unit and carries the user id and custom
        // data set in load.
        assertTrue(ShadowLog.getLogsForTag("PlainAds").stream()
                .anyMatch(log -> log.msg.equals("reward for unit plain_reward to user user_7 with data slot_9")));
    }

    @Test
    public void aLoadedAdThatHasNotShownAnswersTheNextLoadAtOnce() throws Exception {
        load("at_reward_ready");
        // Counts the placement requests made so far; the later equal count shows that the second
        // load made none.
        long requests = StubServer.log.stream().filter(r -> r.endsWith("/v1/placement")).count();
        ATRewardVideoAd second = new ATRewardVideoAd(activity, "at_reward_ready");
        second.setAdListener(listener);
        // No waitFor follows: the second loaded event must already be in the list when load
        // returns, which is the "at once" in the test name.
        second.load();
        assertEquals(asList("loaded", "loaded"), events);
        assertEquals(requests, StubServer.log.stream().filter(r -> r.endsWith("/v1/placement")).count());
        // No looper idle runs before the assert, so start is reported from within show itself.
        second.show(activity);
        assertEquals(asList("loaded", "loaded", "start"), events);
    }

    @Test
    public void showWithoutALoadedAdFailsThePlay() {
        // This placement is never loaded, so show must report play failed with code 3001 and no
        // load event at all.
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, "at_reward_never_loaded");
        ad.setAdListener(listener);
        ad.show(activity);
        assertEquals(asList("play failed 3001"), events);
    }
}
