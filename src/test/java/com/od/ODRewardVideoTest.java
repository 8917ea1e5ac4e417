/*
 * Drives the reward and full-screen video formats from load to close under Robolectric. Each test
 * asks the format singleton for an ad, waits for the "load" listener call, and lets showAd start
 * the player activity from a host activity. play() builds that activity from the started intent,
 * fetches the video through the URL the view was given, and fakes the view's preparation with
 * prepared(). A later test calls prepared() again to see what the activity does to a fresh player.
 * The fields are set by play() and read by the assertions that follow it.
 */
package com.od;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.od.reward.ODFullScreenVideo;
import com.od.reward.ODRewardVideo;
import com.od.reward.ODRewardVideoActivity;
import com.od.util.ResourceUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ODRewardVideoTest extends OdTestBase {
    /**
     * Kept so a test can pause and resume the player activity after play().
     */
    private ActivityController<ODRewardVideoActivity> controller;
    private ODRewardVideoActivity player;
    /**
     * Shadow of the first child of the "group" view; its listeners are the ones the player
     * activity registered, so tests fire completion and preparation through it.
     */
    private ShadowVideoView video;

    /** Hands the intent that showAd starts to the player activity; the video view is Robolectric's. */
    private void play(Activity host) throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ODRewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist before they are looked up.
        controller = Robolectric.buildActivity(ODRewardVideoActivity.class, intent).setup();
        player = controller.get();
        ViewGroup group = player.findViewById(ResourceUtil.getViewId("group"));
        video = shadowOf((VideoView) group.getChildAt(0));
        // the player gets the video through the caching proxy
        try (InputStream in = new URL(video.getVideoPath()).openStream()) {
            // Bytes 4 to 7 of an MP4 file hold the file-type box name, so this checks that the URL
            // serves the video file from its start.
            assertEquals("ftyp", new String(in.readAllBytes(), 4, 4, "US-ASCII"));
        }
        prepared();
    }

    /** The video view's new player (at full volume, as a new one is), prepared as the view prepares it for its path. */
    private MediaPlayer prepared() throws Exception {
        // Without media info for the path, ShadowMediaPlayer cannot prepare it; this gives it a
        // 15000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setDataSource(video.getVideoPath());
        mediaPlayer.prepare();
        // Calls the activity's own onPrepared with the new player, so any volume or start handling
        // it does lands on the returned player.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        return mediaPlayer;
    }

    private View view(String id) {
        return player.findViewById(ResourceUtil.getViewId(id));
    }

    @Test
    public void rewardVideoPlaysToTheEndAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ODRewardVideo.getInstance().showReward("od_reward", videoListener);
        // showAd is only called after the load callback, once the ad has been fetched.
        await(() -> calls.contains("load"));
        ODRewardVideo.getInstance().showAd(host);
        play(host);
        assertEquals(Arrays.asList("load", "show"), calls);

        // Completion is signalled directly, since the shadow view never plays to the end by
        // itself.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, view("tv_close").getVisibility());
        // The show event is reported over the network, so it is polled for rather than asserted at
        // once.
        await(() -> served("POST api.adserver.example /event/show") == 1);
        view("tv_close").performClick();

        // "end" comes from the completion and "close" from the close click, after load and show.
        assertEquals(Arrays.asList("load", "show", "end", "close"), calls);
        assertTrue(player.isFinishing());
    }

    @Test
    public void fullScreenVideoOffersSkipAfterItsSkipSeconds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ODFullScreenVideo.getInstance().showFullScreenVideo("od_full", videoListener);
        await(() -> calls.contains("load"));
        ODFullScreenVideo.getInstance().showAd(host);
        play(host);

        // Two seconds of main-looper time are not enough for the skip button and two more are, so
        // it appears after more than two and at most four seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, view("tv_jump").getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view("tv_jump").getVisibility());
        view("tv_jump").performClick();
        await(() -> served("POST api.adserver.example /event/show") == 1);
        view("tv_close").performClick();

        assertEquals(Arrays.asList("load", "show", "skip", "close"), calls);
        // Skipping reports "skip" in place of "end".
        assertFalse(calls.contains("end"));
    }

    @Test
    public void aMutedVideoStaysMutedWhenTheAppComesBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ODRewardVideo.getInstance().showReward("od_reward", videoListener);
        await(() -> calls.contains("load"));
        ODRewardVideo.getInstance().showAd(host);
        play(host);
        // The voice button mutes the playing video.
        view("iv_voice").performClick();

        controller.pause().resume();
        // prepared() hands the activity a new player at volume 1 after the pause and resume, so a
        // left volume of 0 shows that the activity reapplies the mute when the video is prepared
        // again.
        assertEquals(0f, shadowOf(prepared()).getLeftVolume(), 0f);
    }
}
