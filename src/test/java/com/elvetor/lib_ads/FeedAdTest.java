package com.elvetor.lib_ads;

import static com.anythink.AdTesting.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.elvetor.lib_ads.Topon.Topon_AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdView;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest extends AdsTesting {
    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void showsThenClosesWithTheKeyOnEachFeedPlatform() throws Exception {
        for (String platform : new String[] {"csj", "gdt", "wdad", "hyadx", "topon"}) {
            start();
            events.clear();
            AdsManager ads = init(config("feed_high", platform));
            if (platform.equals("topon")) {
                // the placement's manager holds one load at a time: a show during the preload races it
                waitFor(() -> Topon_AdManager.GetInstance().mFeedAd.get("at_native").mCurAdView != null);
            }
            ads.showFeedAd("feed_high", activity, container, 300, 0, this);
            waitFor(() -> events.contains("show " + platform));
            assertEquals(1, container.getChildCount());
            ads.closeFeedAd(KEY);
            assertEquals(asList("show " + platform, "close " + platform + " " + KEY), events);
        }
    }

    @Test
    public void aFeedClosedFromTheAdItselfSendsTheAppNoNullKey() throws Exception {
        AdsManager ads = init(config("feed_high", "hyadx"));
        ads.showFeedAd("feed_high", activity, container, 300, 0, this);
        waitFor(() -> events.contains("show hyadx"));
        find(container).close.performClick();
        assertFalse(events.toString(), events.contains("close hyadx null"));
        ads.closeFeedAd(KEY);
        assertEquals(asList("show hyadx", "close hyadx " + KEY), events);
    }

    private static AdView find(View view) {
        if (view instanceof AdView) return (AdView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView ad = find(((ViewGroup) view).getChildAt(i));
            if (ad != null) return ad;
        }
        return null;
    }
}
