package com.pelrevan.cats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elvetor.lib_ads.AdsManager;
import com.elvetor.lib_ads.AdsTesting;
import com.pelrevan.cats.activitys.LaunchActivity;
import com.pelrevan.cats.activitys.MainActivity;
import com.pelrevan.cats.utils.JsBridge;
import com.pelrevan.cats.utils.JsListener;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.wx.WxHelper;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StubServer;

/** What the app's tests share: a fresh process, the game host as LaunchActivity opens it, the page's side of the bridge. */
public final class CatsTesting {
    public static final String GAME = "https://game.launcher.example/index.html";
    public static final String API = "https://game.launcher.example/api";
    private static final String SETTINGS = System.getProperty("stub.server.dir");

    /** Starts the servers and forgets the singletons that a new process starts without. */
    public static void newProcess() throws Exception {
        System.setProperty("stub.server.dir", SETTINGS);
        StubServer.start();
        AdsManager.mInstance = null;
        WxHelper._mInstance = null;
        JsListener._mInstance = null;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchActivity.permissionsStr);
    }

    /** Answers the activity's last permission request as the user would: all granted, or all denied. */
    public static void answerPermissions(Activity activity, boolean grant) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Idles the main looper until the condition holds (the network runs on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Waits until an activity of this type (null: one without a component, as ACTION_VIEW) is started, passing over the others; its intent. */
    public static Intent waitForStart(Class<? extends Activity> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(type + " not started", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String name = i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
            if (i != null && (type == null ? i.getAction() != null && name == null && i.getData() != null : type.getName().equals(name))) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    /** Points the servers at a copy of stubs/server whose launch-ver.json has these settings changed (until newProcess). */
    public static File serverSettings(Object... keyValues) throws Exception {
        File dir = Files.createTempDirectory("server").toFile();
        for (File f : StubServer.file(".").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        JSONObject ver = JSONObject.parseObject(StubServer.settings("launch-ver.json"));
        for (int i = 0; i < keyValues.length; i += 2) ver.put((String) keyValues[i], keyValues[i + 1]);
        Files.write(new File(dir, "launch-ver.json").toPath(), ver.toJSONString().getBytes("UTF-8"));
        System.setProperty("stub.server.dir", dir.getPath());
        return dir;
    }

    /** The activity that the last startActivity asked for, created with its intent. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The game host as LaunchActivity opens it, with the config server's ad config stored unless one is. */
    public static ActivityController<MainActivity> startMain(boolean debug, boolean review) throws Exception {
        if (StoreInfo.GetAdInfo(RuntimeEnvironment.getApplication()).isEmpty()) {
            StoreInfo.SetAdInfo(RuntimeEnvironment.getApplication(), AdsTesting.config(null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("GameUrl", GAME).putExtra("ApiUrl", API).putExtra("appVer", "1.0.0")
                .putExtra("isdebug", debug).putExtra("review", review);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Hands MainActivity the intent that another screen started it with, as singleTask does. */
    public static void backToMain(ActivityController<MainActivity> main) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().newIntent(intent).resume();
    }

    public static android.webkit.WebView web(WebView x5) {
        return (android.webkit.WebView) x5.getChildAt(0);
    }

    /** The last URL the page was given: its last call into the page ("javascript:OnLogin(...)"). */
    public static String lastJs(MainActivity main) {
        return shadowOf(web(main.mWebView)).getLastLoadedUrl();
    }

    /** The app's calls into its pages (javascript: URLs), oldest first. */
    public static List<String> jsCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("X5WebView")) {
            if (item.msg.startsWith("javascript:")) calls.add(item.msg);
        }
        return calls;
    }

    /** The bridge object that the page calls as AndroidJs. */
    public static JsBridge page(MainActivity main) {
        return (JsBridge) shadowOf(web(main.mWebView)).getJavascriptInterface("AndroidJs");
    }

    private CatsTesting() {}
}
