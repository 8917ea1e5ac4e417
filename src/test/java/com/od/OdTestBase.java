/*
 * Shared base for the com.od tests: StubServer is started once per class, and every listener a
 * test hands to the SDK appends its calls as strings to one list. Before each test the SDK's
 * static config and the server's request log are reset. Tests then poll with await(), which keeps
 * running the main looper while network threads work, and count server requests with served().
 */
package com.od;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.od.util.AdConfig;
import com.od.util.ODInformationListener;
import com.od.util.ODListener;
import com.od.util.ODVideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import standin.StubServer;

/** Starts the stand-in server; records the listener calls of com.od's ad formats. */
public abstract class OdTestBase {
    /** Listener calls, e.g. "show", "click", "close", "no 40004 message". */
    protected final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Listener for the plain formats; each callback adds its name, and onNo adds the code and
     * message.
     */
    protected final ODListener listener = new ODListener() {
        public void onShow() { calls.add("show"); }
        public void onClick() { calls.add("click"); }
        public void onClose() { calls.add("close"); }
        public void onNo(int code, String message) { calls.add("no " + code + " " + message); }
    };

    /**
     * Listener for the video formats; onVideoEnd and onVideoSkip record "end" and "skip".
     */
    protected final ODVideoListener videoListener = new ODVideoListener() {
        public void onLoad() { calls.add("load"); }
        public void onShow() { calls.add("show"); }
        public void onClose() { calls.add("close"); }
        public void onClick() { calls.add("click"); }
        public void onVideoEnd() { calls.add("end"); }
        public void onVideoSkip() { calls.add("skip"); }
        public void onNo(int code, String message) { calls.add("no " + code + " " + message); }
    };

    /**
     * Views handed to loadSuccess, in the order the SDK listed them.
     */
    protected final List<View> views = new CopyOnWriteArrayList<>();

    protected final ODInformationListener informationListener = new ODInformationListener() {
        // The views are stored before "loaded" is added, so a test that waits for "loaded" finds
        // them all.
        public void loadSuccess(List<View> list) { views.addAll(list); calls.add("loaded"); }
        public void onShow(View view) { calls.add("show"); }
        public void onClick(View view) { calls.add("click"); }
        public void onClose(View view) { calls.add("close"); }
        public void onVideoPlayError(View view, String code, String message) { calls.add("video error"); }
        public void onError(String code, String message) { calls.add("error " + code + " " + message); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetSdk() {
        // Each test starts as an initialised non-emulator device with a known id and no reported
        // events; OpenDspTest overrides these where it tests init.
        AdConfig.isEmulator = false;
        AdConfig.initFailed = false;
        AdConfig.deviceId = "test-device";
        AdConfig.reportedEvents.clear();
        // Takes the same lock that served() takes while reading the log.
        synchronized (StubServer.class) {
            StubServer.log.clear();
        }
    }

    /** A visible activity whose content is an empty container. */
    protected static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Runs the layout and any tasks posted during setup, so the container is attached before
        // the test uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** Waits (10 s at most) for a condition, running the main looper meanwhile. */
    protected static void await(BooleanSupplier condition) {
        // The timeout is wall-clock time because network replies arrive on real threads; idle()
        // runs due tasks without advancing the main-looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks already posted to the main looper, where the SDK delivers its
            // results, before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs tasks posted alongside the one that met it,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests, as "METHOD host path", the stand-in server has served in this test. */
    protected static long served(String request) {
        synchronized (StubServer.class) {
            // Counts exact matches only, so a test expecting one request fails on duplicates.
            return StubServer.log.stream().filter(request::equals).count();
        }
    }
}
