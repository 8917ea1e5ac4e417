/*
 * Robolectric tests of the splash API, where constructing an ATSplashAd with activity, container,
 * placement and listener starts the load and the show with no further call. Listener callbacks
 * append tags to one synchronized list, and the no-ad case records both code and description.
 * setUp makes an empty FrameLayout the activity's content, so tests can read what the ad rendered
 * into it. The cases cover show, click and dismiss with tracking, no fill, a waterfall of unit
 * groups, an unknown placement and an activity reference that has been cleared.
 */
package com.anythink.splashad;

import static com.anythink.AdTesting.click;
import static com.anythink.AdTesting.texts;
import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.AdTesting;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.impl.SplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ATSplashAdTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private FrameLayout container;

    private final ATSplashAdListener listener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onNoAdError(AdError adError) {
            events.add("no ad " + adError.getCode() + " " + adError.getDesc());
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            events.add("show");
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            events.add("click");
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo) {
            events.add("dismiss");
        }

        // Left empty so the list holds only lifecycle events, whatever the number of countdown
        // ticks.
        @Override
        public void onAdTick(long millisUntilFinished) {
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = AdTesting.start();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void showsInTheContainerThenDismisses() throws Exception {
        // The instance is not kept because the test calls nothing on it after construction.
        new ATSplashAd(activity, container, "at_splash", listener);
        waitFor(() -> events.contains("show"));
        // The stub server logs each request as METHOD host path; the placement is fetched with a
        // POST.
        assertTrue(StubServer.log.contains("POST api.anythink.example /v1/placement"));
        assertEquals("AD\nplain_splash", texts(container));

        assertTrue(click(container, "AD\nplain_splash"));
        // Lets work posted after the click, including the dismiss, run within five seconds of
        // virtual time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(asList("loaded", "show", "click", "dismiss"), events);
        // After dismiss the ad's view has been removed, so the container has no children.
        assertEquals(0, container.getChildCount());
        // The tracking request is polled for rather than checked at once, because it may still be
        // in flight after dismiss.
        waitFor(() -> StubServer.log.contains("POST api.anythink.example /v1/track"));
    }

    @Test
    public void noFillAnswersOneNoAdError() throws Exception {
        new ATSplashAd(activity, container, "at_splash_nofill", listener);
        waitFor(() -> !events.isEmpty());
        // Idles one more second after the first event, so a second callback would be caught; the
        // assert then shows exactly one no-ad error came.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(asList("no ad 4001 empty unit id"), events);
    }

    @Test
    public void triesTheUnitGroupsInTheStrategysOrderUntilOneFills() throws Exception {
        new ATSplashAd(activity, container, "at_splash_waterfall", listener);
        waitFor(() -> events.contains("show"));
        // The third unit group's placeholder shows that the earlier groups were tried and did not
        // fill.
        assertEquals("AD\nplain_splash_third", texts(container));
    }

    @Test
    public void anUnknownPlacementFailsWithTheServersAnswer() throws Exception {
        new ATSplashAd(activity, container, "at_nowhere", listener);
        waitFor(() -> !events.isEmpty());
        // Code 2001 passes the server's status and message through in the description.
        assertEquals(asList("no ad 2001 404 unknown placement at_nowhere"), events);
    }

    @Test
    public void withItsActivityGoneTheLoadFailsInsteadOfHanging() throws Exception {
        // Clearing activityRef leaves the splash without its activity; loadSplashAd must then
        // report code 2007 through onNoAdError instead of leaving waitFor to time out.
        SplashAd splashAd = SplashAd.getInstance(activity, "at_splash");
        splashAd.activityRef.clear();
        splashAd.loadSplashAd(container, listener);
        waitFor(() -> !events.isEmpty());
        assertEquals(asList("no ad 2007 a splash needs an Activity"), events);
    }
}
