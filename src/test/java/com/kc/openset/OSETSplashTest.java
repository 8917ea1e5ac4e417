/*
 * Exercises OSETSplash, which puts the first network that fills into the container, forwards
 * clicks, and closes once the AdView countdown ends. Further tests cover each splash network kind,
 * falling back to the next network, the S70002 error when none fills, a show with a null activity,
 * and an inmobi splash shown twice whose skip label starts its countdown again.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.kc.openset.ad.InMobiAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AdView;

@RunWith(RobolectricTestRunner.class)
public class OSETSplashTest extends OsetTestBase {
    /** The text of the ad that fills the container, e.g. "AD\ncsj-splash". */
    private String shownAd() {
        // Only AdView children are read, so other views in the container are skipped; null means
        // that no ad is there.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) return ((TextView) ((AdView) child).getChildAt(0)).getText().toString();
        }
        return null;
    }

    @Test
    public void showsTheFirstNetworkThatFillsUntilItsCountdownEnds() {
        OSETSplash.getInstance().show(activity, container, "kuaichuan-splash", listener);
        awaitCalls(1);
        assertEquals("AD\ncsj-splash", shownAd());
        // The click goes to the container's first child.
        container.getChildAt(0).performClick();
        // Idling one second past AdView.SECONDS lets the countdown end, so close follows click.
        ShadowLooper.idleMainLooper(AdView.SECONDS + 1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("show", "click", "close"), calls);
        assertTrue(served("POST ads.service.example /ad/sdk/sequence"));
    }

    @Test
    public void everyNetworkKindShowsASplash() {
        for (String agency : new String[] {"chuanshanjia", "guangdiantong", "sigmob", "inmobi", "opendsp"}) {
            calls.clear();
            // The container is emptied each round so that the previous splash is not found.
            container.removeAllViews();
            OSETSplash.getInstance().show(activity, container, "splash-" + agency, listener);
            awaitCalls(1);
            assertEquals(agency, "show", calls.get(0));
            // Exactly one show per kind: a network must not be shown twice for one request.
            assertEquals(agency, 1, Collections.frequency(calls, "show"));
        }
    }

    @Test
    public void whenTheFirstNetworkFailsTheNextOneShows() {
        OSETSplash.getInstance().show(activity, container, "splash-fallback", listener);
        awaitCalls(1);
        assertEquals("show", calls.get(0));
        // This advert's sequence fails on its first network, so the second network's ad fills the
        // container.
        assertEquals("AD\ngdt-splash", shownAd());
    }

    @Test
    public void whenNoNetworkFillsTheListenerGetsS70002() {
        OSETSplash.getInstance().show(activity, container, "splash-none", listener);
        awaitCalls(1);
        // Every network in this advert's sequence fails, so the listener gets the S70002 error
        // alone and no show.
        assertEquals(Collections.singletonList("error S70002 未能匹配到合适的广告"), calls);
    }

    @Test
    public void aShowWithoutAnActivityKeepsTheLastOne() {
        OSETSplash.getInstance().show(activity, container, "splash-none", listener);
        awaitCalls(1);
        // The first show only gives this test an activity to keep; its error is discarded.
        calls.clear();
        // With a null activity the last activity is used: the unknown advert still fails with
        // S40002 and a valid advert still shows.
        OSETSplash.getInstance().show(null, container, "no-such-advert", listener);
        awaitCalls(1);
        OSETSplash.getInstance().show(null, container, "splash-guangdiantong", listener);
        awaitCalls(2);
        assertEquals(Arrays.asList("error S40002 advert id not found", "show"), calls);
    }

    @Test
    public void aSecondInmobiSplashCountsDownFromFiveAgain() {
        for (int round = 0; round < 2; round++) {
            calls.clear();
            OSETSplash.getInstance().show(activity, container, "splash-inmobi", listener);
            awaitCalls(1);
            // After 600 ms the label still reads five seconds; in round two this shows the
            // countdown was reset rather than carried on.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertEquals("5s跳过广告", InMobiAds.getInstance().skipText.getText().toString());
            // Five more seconds end the countdown, so close follows show without a click.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(Arrays.asList("show", "close"), calls);
        }
    }
}
