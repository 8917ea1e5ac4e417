/*
 * Checks the feed path of OSETInformation: a show call for an advert id loads the network's views
 * and passes them to loadSuccess, and show and click come once a view is attached and tapped. A
 * second case checks that when networks fail, the next one in the advert's sequence still fills
 * the feed.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdView;

@RunWith(RobolectricTestRunner.class)
public class OSETInformationTest extends OsetTestBase {
    @Test
    public void showHandsTheFirstNetworksFeedViewsBackThroughLoadSuccess() {
        OSETInformation.getInstance().show(activity, 600, 0, "kuaichuan-feed-high", 1, informationListener);
        // loadSuccess adds its views before recording "loaded", so views is complete once this
        // wait ends.
        await(() -> calls.contains("loaded"));
        assertEquals(1, views.size());
        assertEquals("AD\ncsj-feed-high", ((TextView) ((AdView) views.get(0)).getChildAt(0)).getText().toString());

        // The show callback only comes after the view is attached to the container, so "show" is
        // awaited after this line.
        container.addView(views.get(0));
        await(() -> calls.contains("show"));
        views.get(0).performClick();
        assertEquals(Arrays.asList("loaded", "rendered", "show", "click"), calls);
    }

    @Test
    public void whenNetworksFailTheNextOneInTheSequenceFillsTheFeed() {
        OSETInformation.getInstance().show(activity, 600, 0, "feed-fallback", 1, informationListener);
        await(() -> calls.contains("loaded"));
        assertTrue(served("POST ads.example /adplan/search_plan"));
        assertEquals(1, views.size());
        // Only "loaded" is expected here: the view is never attached, so no show or click follows.
        assertEquals(Arrays.asList("loaded"), calls);
    }
}
