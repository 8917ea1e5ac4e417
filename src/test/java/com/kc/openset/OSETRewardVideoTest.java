package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.od.reward.ODRewardVideoActivity;
import com.od.util.ResourceUtil;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import standin.AdView;

@RunWith(RobolectricTestRunner.class)
public class OSETRewardVideoTest extends OsetTestBase {
    static final String[] KINDS = {"chuanshanjia", "guangdiantong", "sigmob", "opendsp", "feima", "gerui"};

    /** Plays the video that the network shows to its end, as each network's player lets a user. */
    private void playToTheEnd(String agency) throws Exception {
        if (agency.equals("opendsp")) {
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ODRewardVideoActivity player = Robolectric.buildActivity(ODRewardVideoActivity.class, intent).setup().get();
            ViewGroup group = player.findViewById(ResourceUtil.getViewId("group"));
            ShadowVideoView video = shadowOf((VideoView) group.getChildAt(0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(video.getVideoPath());
            mediaPlayer.prepare();
            video.getOnPreparedListener().onPrepared(mediaPlayer);
            await(() -> calls.contains("show"));
            video.getOnCompletionListener().onCompletion(null);
            player.findViewById(ResourceUtil.getViewId("tv_close")).performClick();
        } else if (agency.equals("feima")) {
            await(() -> calls.contains("show"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            shadowOf((VideoView) root.getChildAt(0)).getOnCompletionListener().onCompletion(null);
            root.getChildAt(1).performClick();
        } else {
            await(() -> calls.contains("show"));
            ShadowLooper.idleMainLooper(AdView.SECONDS + 1, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showPlaysARewardedVideoThroughEachNetworkKind() throws Exception {
        for (String agency : KINDS) {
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
            awaitCalls(1);
            assertEquals(agency, "load", calls.get(0));
            OSETRewardVideo.getInstance().showRewardAd(activity);
            playToTheEnd(agency);
            OSETRewardVideo.getInstance().showRewardAd(activity);
            assertEquals(agency, Arrays.asList("load", "show", "end", "close"), calls);
        }
        // after a load, show plays at once again
        calls.clear();
        OSETRewardVideo.getInstance().show(activity, "kuaichuan-reward", videoListener);
        playToTheEnd("chuanshanjia");
        assertEquals(Arrays.asList("show", "end", "close"), calls);
    }
}
