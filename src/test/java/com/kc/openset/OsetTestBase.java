package com.kc.openset;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kc.openset.common.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import standin.StubServer;

/**
 * Starts the stand-in servers and initialises OSET with the app key that the app's ad config
 * names, on a host that can dial (com.od's emulator check); records the listeners' calls.
 */
public abstract class OsetTestBase {
    static final String[] AGENCIES = {"chuanshanjia", "guangdiantong", "sigmob", "inmobi", "opendsp", "feima", "gerui"};

    /** Listener calls in order, e.g. "show", "end", "close", "error S70002 message". */
    protected final List<String> calls = new CopyOnWriteArrayList<>();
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

    protected final OSETInformationListener informationListener = new OSETInformationListener() {
        public void loadSuccess(List<View> list) { views.addAll(list); calls.add("loaded"); }
        public void onShow(View view) { calls.add("show"); }
        public void onClick(View view) { calls.add("click"); }
        public void onClose(View view) { calls.add("close"); }
        public void onRenderFail(View view) { calls.add("render fail"); }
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
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        synchronized (StubServer.class) {
            StubServer.log.clear();
        }
        OSETSDK.getInstance().init(activity.getApplication(), "kuaichuan-app");
        await(() -> {
            for (String agency : AGENCIES) {
                if (AppContextHolder.getValue(activity, agency + "_appkey").isEmpty()) return false;
            }
            return true;
        });
    }

    /** Waits (10 s at most) for a condition, running the main looper meanwhile. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the listener has had n calls. */
    protected void awaitCalls(int n) {
        await(() -> calls.size() >= n);
    }
}
