/*
 * Robolectric tests of feed ads on each feed platform, each pass starting fresh and configured
 * with only that platform's feed_high slot. An ad is shown into the shared container, the test
 * waits for its "show" event and then closes it through closeFeedAd(KEY). The tests check that
 * close echoes the key, that a close from the ad's own button sends no null key, and that a cached
 * reshow whose background reload fails reports no show failure. find locates the shown AdView by
 * walking the container's view tree.
 */
package com.elvetor.lib_ads;

import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.elvetor.lib_ads.ChuanShanJia.CSJ_AdManager;
import com.elvetor.lib_ads.GDT.GDT_AdManager;
import com.elvetor.lib_ads.Hyadx.HyAdX_AdManager;
import com.elvetor.lib_ads.KuaiChuan.KuaiChuan_AdManager;
import com.elvetor.lib_ads.Topon.Topon_AdManager;
import com.kc.openset.OSETInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AdView;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest extends AdsTesting {
    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void showsThenClosesWithTheKeyOnEachFeedPlatform() throws Exception {
        for (String platform : new String[] {"csj", "gdt", "kuaichuan", "wdad", "hyadx", "topon"}) {
            start();
            events.clear();
            AdsManager ads = init(config("feed_high", platform));
            if (platform.equals("topon")) {
                // the placement's manager holds one load at a time: a show during the preload races it
                waitFor(() -> Topon_AdManager.GetInstance().mFeedAd.get("at_native").mCurAdView != null);
            } else if (platform.equals("kuaichuan")) {
                // KuaiChuan needs its network settings before it can show.
                waitForKuaiChuan();
            }
            // Width 300, height 0, with this as the feed callback.
            ads.showFeedAd("feed_high", activity, container, 300, 0, this);
            waitFor(() -> events.contains("show " + platform));
            assertEquals(1, container.getChildCount());
            // KEY is built for csj but serves every platform, since the close event echoes
            // whatever key it is given.
            ads.closeFeedAd(KEY);
            assertEquals(asList("show " + platform, "close " + platform + " " + KEY), events);
        }
    }

    @Test
    public void aFeedClosedFromTheAdItselfSendsTheAppNoNullKey() throws Exception {
        for (String platform : new String[] {"kuaichuan", "hyadx"}) {
            start();
            events.clear();
            AdsManager ads = init(config("feed_high", platform));
            if (platform.equals("kuaichuan")) waitForKuaiChuan();
            ads.showFeedAd("feed_high", activity, container, 300, 0, this);
            waitFor(() -> events.contains("show " + platform));
            // Closes through the AdView's own close button before the app-side close.
            find(container).close.performClick();
            assertFalse(events.toString(), events.contains("close " + platform + " null"));
            ads.closeFeedAd(KEY);
            // The ad-side close added no event; only closeFeedAd's keyed close follows the show.
            assertEquals(asList("show " + platform, "close " + platform + " " + KEY), events);
        }
    }

    @Test
    public void aFailedReloadBehindTheShownFeedIsNoShowFailure() throws Exception {
        for (String platform : new String[] {"csj", "gdt", "hyadx", "kuaichuan"}) {
            start();
            events.clear();
            AdsManager ads = init(config("feed_high", platform));
            if (platform.equals("kuaichuan")) waitForKuaiChuan();
            ads.showFeedAd("feed_high", activity, container, 300, 0, this);
            waitFor(() -> events.contains("show " + platform));
            // shown again at once, from the cache, while the reload behind it fails (no slot id)
            String id = platform + "-feed-high";
            if (platform.equals("csj")) {
                // Zeroing mLastTime and calling the slot's showAd directly with an empty id gives
                // the reshow described above.
                CSJ_AdManager.GetInstance().mFeedAd.get(id).mLastTime = 0;
                CSJ_AdManager.GetInstance().mFeedAd.get(id).showAd("", activity, container, 300, 0, this);
            } else if (platform.equals("gdt")) {
                GDT_AdManager.GetInstance().mFeedAd.get(id).mLastTime = 0;
                GDT_AdManager.GetInstance().mFeedAd.get(id).showAd("", activity, container, 300, 0, this);
            } else if (platform.equals("hyadx")) {
                HyAdX_AdManager.GetInstance().mFeedAd.get(id).mLastTime = 0;
                HyAdX_AdManager.GetInstance().mFeedAd.get(id).showAd("", activity, container, 300, 0, this);
            } else {
                KuaiChuan_AdManager.GetInstance().mFeedAd.get(id).mLastTime = 0;
                KuaiChuan_AdManager.GetInstance().mFeedAd.get(id).showAd("", activity, container, 300, 0, this);
                // the server's answer (unknown advert id) clears the sequence, then the error is posted
                waitFor(() -> OSETInformation.getInstance().adList == null);
                // Gives the posted error time to reach the main looper's queue before it is idled.
                Thread.sleep(200);
            }
            // Runs any posted callbacks, so a show failure would be recorded before the checks.
            ShadowLooper.idleMainLooper();
            assertEquals(1, container.getChildCount());
            // The platform name is the failure message; only the first show may appear.
            assertEquals(platform, asList("show " + platform), events);
        }
    }

    /**
     * Depth-first search that returns the first AdView found, or null. A view that is not a
     * ViewGroup fails the loop condition and is not searched further.
     */
    private static AdView find(View view) {
        if (view instanceof AdView) return (AdView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView ad = find(((ViewGroup) view).getChildAt(i));
            if (ad != null) return ad;
        }
        return null;
    }
}
