/*
 * Each test starts the SDK afresh and loads splash ads for placements whose strategy sets caps or
 * pacing, comparing each outcome string. splash blocks until the listener reports a show or a
 * no-ad error, then advances the main looper five seconds. The order of loads within a test
 * matters, because every ad shown counts toward that placement's cap or pace.
 */
package com.anythink.core.cap;

import static com.anythink.AdTesting.texts;
import static com.anythink.AdTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.AdTesting;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 4: the caps and pacing that the server's strategy sets stop a placement, or one of its unit groups. */
@RunWith(RobolectricTestRunner.class)
public class CapAndPacingTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = AdTesting.start();
    }

    /** Loads a splash and lets it run to its end: what it showed ("AD\n" and the unit id), or its error code. */
    private String splash(String placementId) throws Exception {
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array lets the anonymous listener hand its result back to this method.
        final String[] outcome = new String[1];
        new ATSplashAd(activity, container, placementId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onNoAdError(AdError adError) {
                // The error code is kept as a string, so a test compares it against codes such as
                // "2004".
                outcome[0] = adError.getCode();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // The container's texts are read at show time, which is what identifies the unit
                // group that served the ad.
                outcome[0] = texts(container);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
            }
        });
        waitFor(() -> outcome[0] != null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return outcome[0];
    }

    @Test
    public void capsStopAPlacementOrItsUnitGroupPastItsShowsForTheDay() throws Exception {
        // The first load of the capped placement shows its ad; the second load of the same
        // placement gets error 2004 instead.
        assertEquals("AD\nplain_capped", splash("at_splash_capped"));
        assertEquals("2004", splash("at_splash_capped"));

        // The second load is served by a different unit, plain_second, so a capped unit group is
        // skipped while the placement itself keeps serving.
        assertEquals("AD\nplain_first", splash("at_splash_unit_capped"));
        assertEquals("AD\nplain_second", splash("at_splash_unit_capped"));
    }

    @Test
    public void pacingStopsAPlacementUntilItsPaceHasPassed() throws Exception {
        assertEquals("AD\nplain_paced", splash("at_splash_paced"));
        // Loading again right after a show, within the pace, fails with 2005 rather than showing
        // an ad.
        assertEquals("2005", splash("at_splash_paced"));
        // Together with the two five-second idles inside splash, this moves the looper clock about
        // 65 seconds past the first show, enough for the pace to pass.
        ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
        assertEquals("AD\nplain_paced", splash("at_splash_paced"));
    }
}
