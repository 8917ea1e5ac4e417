/*
 * Plays rewarded video through OSETRewardVideo for each network kind in KINDS, once as a single
 * show call and once as a load followed by showRewardAd. Each case checks the exact listener call
 * order. playToTheEnd from the base class drives each kind's player until the video ends and
 * closes.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OSETRewardVideoTest extends OsetTestBase {
    static final String[] KINDS = {"chuanshanjia", "guangdiantong", "sigmob", "opendsp", "feima", "gerui"};

    @Test
    public void showPlaysARewardedVideoThroughEachNetworkKind() throws Exception {
        for (String agency : KINDS) {
            // calls is cleared each round so the order check covers only this kind.
            calls.clear();
            OSETRewardVideo.getInstance().show(activity, "reward-" + agency, videoListener);
            playToTheEnd(agency);
            assertEquals(agency, Arrays.asList("show", "end", "close"), calls);
        }
    }

    @Test
    public void loadThenShowRewardAdPlaysTheOneThatLoadedOnce() throws Exception {
        for (String agency : KINDS) {
            calls.clear();
            OSETRewardVideo.getInstance().load(activity, "reward-" + agency, videoListener);
            // load reports onLoad alone and plays nothing until showRewardAd.
            awaitCalls(1);
            assertEquals(agency, "load", calls.get(0));
            OSETRewardVideo.getInstance().showRewardAd(activity);
            playToTheEnd(agency);
            // A second showRewardAd after playback adds no calls, so each loaded ad plays once
            // only.
            OSETRewardVideo.getInstance().showRewardAd(activity);
            assertEquals(agency, Arrays.asList("load", "show", "end", "close"), calls);
        }
        // after a load, show plays at once again
        calls.clear();
        // A plain show must still play at once after the load rounds; this is driven through the
        // chuanshanjia branch of playToTheEnd.
        OSETRewardVideo.getInstance().show(activity, "kuaichuan-reward", videoListener);
        playToTheEnd("chuanshanjia");
        assertEquals(Arrays.asList("show", "end", "close"), calls);
    }
}
