/*
 * Shared fixture for the OSET tests. StubServer starts once per class, and before each test a new
 * activity with an empty FrameLayout is built, a dial intent is made resolvable, the server log is
 * cleared and OSETSDK is initialised for kuaichuan-app. The listeners append each callback to
 * calls as a string, and feed views go to views, so tests compare exact orders. await polls a
 * condition while idling the main looper; playToTheEnd drives each network's player to the end.
 */
package com.kc.openset;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.kc.openset.common.AppContextHolder;
import com.kc.openset.sdk.SDKErrorListener;
import com.od.reward.ODRewardVideoActivity;
import com.od.util.ResourceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import standin.AdView;

import standin.StubServer;

/**
 * Starts the stand-in servers and initialises OSET with the app key that the app's ad config
 * names, on a host that can dial (com.od's emulator check); records the listeners' calls.
 */
public abstract class OsetTestBase {
    /**
     * initOset waits until each of these kinds has a non-empty stored app key.
     */
    static final String[] AGENCIES = {"chuanshanjia", "guangdiantong", "sigmob", "inmobi", "opendsp", "feima", "gerui"};

    /** Listener calls in order, e.g. "show", "end", "close", "error S70002 message". */
    protected final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let await read them while callbacks append to them.
     */
    protected final List<View> views = new CopyOnWriteArrayList<>();
    protected Activity activity;
    protected FrameLayout container;

    protected final OSETListener listener = new OSETListener() {
        public void onShow() { calls.add("show"); }
        public void onClose() { calls.add("close"); }
        public void onClick() { calls.add("click"); }
        public void onError(String code, String msg) { calls.add("error " + code + " " + msg); }
    };

    protected final OSETVideoListener videoListener = new OSETVideoListener() {
        public void onShow() { calls.add("show"); }
        public void onClose() { calls.add("close"); }
        public void onClick() { calls.add("click"); }
        public void onVideoEnd() { calls.add("end"); }
        public void onLoad() { calls.add("load"); }
        public void onError(String code, String msg) { calls.add("error " + code + " " + msg); }
    };

    /** A network's failure, told to OSET so that it tries the next network. */
    protected final SDKErrorListener errorListener = () -> calls.add("onerror");

    protected final OSETInformationListener informationListener = new OSETInformationListener() {
        public void loadSuccess(List<View> list) { views.addAll(list); calls.add("loaded"); }
        public void onShow(View view) { calls.add("show"); }
        public void onClick(View view) { calls.add("click"); }
        public void onClose(View view) { calls.add("close"); }
        public void onRenderFail(View view) { calls.add("render fail"); }
        // Records "rendered" under the listener's own method name onRenderSuess.
        public void onRenderSuess(View view) { calls.add("rendered"); }
        public void onVideoPlayError(View view, String code, String msg) { calls.add("video error"); }
        public void onError(String code, String msg) { calls.add("error " + code + " " + msg); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** A visible activity whose content is an empty container; OSET initialised for kuaichuan-app. */
    @Before
    public void initOset() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Registers a dialer activity for a tel: dial intent, so the package manager reports that
        // the device can dial.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        // Cleared under the StubServer class lock, the same lock served takes, so each test sees
        // only its own requests.
        synchronized (StubServer.class) {
            StubServer.log.clear();
        }
        // init returns before the keys are stored, so the loop below waits until every agency's
        // key is non-empty.
        OSETSDK.getInstance().init(activity.getApplication(), "kuaichuan-app");
        await(() -> {
            for (String agency : AGENCIES) {
                if (AppContextHolder.getValue(activity, agency + "_appkey").isEmpty()) return false;
            }
            return true;
        });
    }

    /** Plays the video that the network shows to its end, as each network's player lets a user. */
    protected void playToTheEnd(String agency) throws Exception {
        // opendsp plays in its own ODRewardVideoActivity, built from the intent it started;
        // prepared, completion and the close click are fired by hand.
        if (agency.equals("opendsp")) {
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ODRewardVideoActivity player = Robolectric.buildActivity(ODRewardVideoActivity.class, intent).setup().get();
            ViewGroup group = player.findViewById(ResourceUtil.getViewId("group"));
            ShadowVideoView video = shadowOf((VideoView) group.getChildAt(0));
            // Registers 15000 ms of media, with no preparation delay, for the video path so that
            // prepare can complete.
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
        // A last idle delivers callbacks posted while the player was closing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (10 s at most) for a condition, running the main looper meanwhile. */
    protected static void await(BooleanSupplier condition) {
        // Wall-clock deadline: a condition that never holds fails the test after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs the work posted to the main thread; the 20 ms sleep gives work on other
            // threads time to progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success flushes callbacks posted by the step that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the stand-in servers have served a request, as "METHOD host path", in this test. */
    protected static boolean served(String request) {
        synchronized (StubServer.class) {
            return StubServer.log.contains(request);
        }
    }

    /** Waits until the listener has had n calls. */
    protected void awaitCalls(int n) {
        // Uses >= so calls beyond n still end the wait; the exact list is left to the caller's
        // assertions.
        await(() -> calls.size() >= n);
    }
}
