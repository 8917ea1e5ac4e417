// The start (stubs/run): Robolectric stands in for Android, and this class for the phone and its user.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import standin.StubServer;

/**
 * The start: runs the app under Robolectric from its LAUNCHER activity, with the stand-in servers, and
 * plays the host's part (Android and a user): it grants the runtime permissions the app asks for (with
 * -Dstub.permissions=deny the user denies the first request), starts the activities the app starts, runs
 * the main looper as time passes, plays the videos the app gives its VideoViews, gives the phone an
 * ANDROID_ID, and prints what a user would see (screens with their texts, dialogs, toasts) and each call
 * the app makes into any page (javascript:...). Commands on stdin, as the user and as the game page:
 *   js METHOD ARGS...   call the page's bridge object "AndroidJs" (args split on spaces, "quoted" kept whole)
 *   js OBJECT.METHOD ARGS...  call another bridge object of the page on top (e.g. GameJs.showRewardAd)
 *   click TEXT-OR-ID    click the view showing that text, or with that id name, in the top dialog or screen
 *   longpress IMAGE     long-press an image (its URL, e.g. data:image/png;base64,...) in the page on top
 *   back                the back key
 *   wait MS             let MS milliseconds pass
 *   screen              print the top screen again, with the dialogs that show over it
 *   net wifi|mobile|none  the phone's connection changes (Android broadcasts it)
 *   launch              tap the app's icon (after it closed)
 *   quit
 * Not matched by surefire's includes; started by stubs/run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.PageCalls.class, AppHost.Player.class})
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<WebView, String> pages = new IdentityHashMap<>();
    private final Map<Activity, ShadowActivity.PermissionsRequest> asked = new IdentityHashMap<>();
    private final List<Dialog> dialogsSeen = new ArrayList<>();
    private int toastsSeen;
    private String lastScreen = "";
    /** -Dstub.permissions=deny: the user taps Deny on the first permission request, Allow on later ones. */
    private boolean denyNext = "deny".equals(System.getProperty("stub.permissions"));

    @Test
    public void run() throws Exception {
        StubServer.start();
        // a phone has its ANDROID_ID (16 hex digits), made once per run; Settings.System answers it too,
        // as Android hands that moved name on to Settings.Secure
        String androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // a phone has a dialer (the ad SDKs' emulator check asks for one) and a package installer
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        IntentFilter install = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        systemApp(new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), dial);
        systemApp(new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart"), install);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        settle(3000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] cmd = line.split("\\s+", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            try {
                switch (cmd[0]) {
                    case "quit": return;
                    case "js": js(arg); break;
                    case "click": click(arg); break;
                    case "back": back(); break;
                    case "longpress": longpress(arg); break;
                    case "wait": settle(Long.parseLong(arg)); continue;
                    case "screen": screen(); break;
                    case "net": net(arg); break;
                    case "launch": start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())); break;
                    default: System.out.println("? commands: js [OBJECT.]METHOD ARGS, click TEXT-OR-ID, longpress IMAGE, back, wait MS, screen, net wifi|mobile|none, launch, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle(1000);
        }
    }

    /** Lets time pass: runs the main looper in real time, so that network answers and delayed work land. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            while (!main.isIdle()) {
                main.runOneTask();
                observe();
            }
            observe();
            if (System.currentTimeMillis() >= end) break;
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
        observe();
    }

    /** Plays the host's part for what happened since the last look, and prints what a user sees. */
    private void observe() throws Exception {
        for (int i = 0; i < stack.size(); i++) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            if (req != null && asked.get(a) != req) {
                asked.put(a, req);
                boolean deny = denyNext;
                denyNext = false;
                System.out.println("permission asked, user " + (deny ? "denies" : "allows") + ": " + String.join(", ", req.requestedPermissions));
                // the answer comes back as the system sends it (PERMISSION_GRANTED is 0, PERMISSION_DENIED -1)
                int[] results = new int[req.requestedPermissions.length];
                if (deny) {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    // denied once, not "don't ask again": Android then advises the app to explain
                    for (String p : req.requestedPermissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
                } else {
                    shadowOf(app).grantPermissions(req.requestedPermissions);
                }
                shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK,
                        new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            }
        }
        // what the app started comes first; then the top closing activity closes, and what that wakes may start more
        while (true) {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) start(next);
            int i = stack.size() - 1;
            while (i >= 0 && !stack.get(i).get().isFinishing()) i--;
            if (i < 0) break;
            finish(i, true);
        }
        // a page that a web view is given loads (the page itself is the user's part: see js)
        for (Activity a : activities()) {
            for (WebView w : find(a.getWindow().getDecorView(), WebView.class)) {
                String url = w.getParent() instanceof com.tencent.smtt.sdk.WebView
                        ? ((com.tencent.smtt.sdk.WebView) w.getParent()).getUrl() : shadowOf(w).getLastLoadedUrl();
                if (url == null || url.startsWith("javascript:") || url.equals(pages.get(w))) continue;
                pages.put(w, url);
                int status = status(url);
                System.out.println("page loads: " + url + (status == 0 ? "" : " (HTTP " + status + ")"));
                WebViewClient client = shadowOf(w).getWebViewClient();
                if (client != null) {
                    // the page's events come later, as the page loads
                    new Handler(Looper.getMainLooper()).post(() -> {
                        client.onPageStarted(w, url, null);
                        if (status >= 400 || status < 0) client.onReceivedError(w, request(url), error(status));
                        client.onPageFinished(w, url);
                    });
                }
            }
        }
        // the app's calls into its pages (the X5 web view hands them on to a framework one)
        while (!PageCalls.calls.isEmpty()) System.out.println("app -> page: " + PageCalls.calls.remove(0));
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            Object text = t.getView() != null ? texts(t.getView()) : ReflectionHelpers.getField(shadowOf(t), "text");
            System.out.println("toast: " + text);
        }
        if (stack.isEmpty() && !lastScreen.isEmpty()) {
            lastScreen = "";
            System.out.println("screen: none (the app is closed; launch opens it)");
        }
        if (!stack.isEmpty()) {
            Activity top = top();
            String screen = "screen: " + top.getClass().getSimpleName() + " " + texts(top.getWindow().getDecorView());
            if (!screen.equals(lastScreen)) {
                lastScreen = screen;
                System.out.println(screen);
            }
        }
        dialogsSeen.removeIf(d -> !d.isShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!dialogsSeen.contains(d) && d.isShowing()) {
                dialogsSeen.add(d);
                System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
            }
        }
    }

    /** Prints the top screen again, and the dialogs that show over it. */
    private void screen() throws Exception {
        lastScreen = "";
        observe();
        for (Dialog d : dialogsOnTop()) System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
    }

    /** The dialogs that show over the top screen, in the order they opened (one of another screen stays behind it). */
    private List<Dialog> dialogsOnTop() {
        List<Dialog> out = new ArrayList<>();
        Activity top = stack.isEmpty() ? null : top();
        for (Dialog d : dialogsSeen) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (c == top || !(c instanceof Activity))) out.add(d);
        }
        return out;
    }

    private void systemApp(ComponentName cn, IntentFilter filter) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** What the page's server answers, as a browser would see it: the HTTP status, -1 when it can't be reached. */
    private static int status(String url) {
        if (!url.startsWith("http")) return 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            return c.getResponseCode();
        } catch (Exception e) {
            return -1;
        }
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    private static WebResourceError error(int status) {
        return new WebResourceError() {
            public int getErrorCode() { return status < 0 ? WebViewClient.ERROR_CONNECT : WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "HTTP " + status; }
        };
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("the app is closed; launch opens it");
        return stack.get(stack.size() - 1).get();
    }

    private List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) list.add(c.get());
        return list;
    }

    /** Starts an activity of this app; anything else (a browser, the installer, settings) is only shown. */
    private void start(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return; // the system's own dialog: answered above
        if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
            System.out.println("opens outside the app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getType() == null ? "" : " (" + intent.getType() + ")"));
            return;
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = 0; single && i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls) {
                // the activities above close; this one comes back with the new intent, not first with its old one
                boolean onTop = i == stack.size() - 1;
                while (stack.size() > i + 1) finish(stack.size() - 1, false);
                System.out.println("back to: " + cls.getSimpleName());
                ActivityController<? extends Activity> c = stack.get(i);
                (onTop ? c.pause() : c.restart()).newIntent(intent).resume();
                return;
            }
        }
        System.out.println("starts: " + cls.getSimpleName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        if (stack.size() > 1) stack.get(stack.size() - 2).stop();
    }

    /** Closes stack[i]; the activity below it comes back when resumeBelow. */
    private void finish(int i, boolean resumeBelow) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Activity a = c.get();
        System.out.println("closes: " + a.getClass().getSimpleName());
        c.pause().stop().destroy();
        if (resumeBelow && i == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.restart().resume();
        }
    }

    private void js(String arg) throws Exception {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(arg);
        while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (args.isEmpty()) throw new IllegalArgumentException("js METHOD ARGS...");
        String name = args.remove(0);
        String object = name.contains(".") ? name.substring(0, name.indexOf('.')) : "AndroidJs";
        name = name.substring(name.indexOf('.') + 1);
        Object bridge = null;
        for (WebView w : find(top().getWindow().getDecorView(), WebView.class)) {
            if (bridge == null && w.getVisibility() == View.VISIBLE) bridge = shadowOf(w).getJavascriptInterface(object);
        }
        if (bridge == null) throw new IllegalStateException("no page with " + object + " on this screen");
        Method method = null;
        for (Method mm : bridge.getClass().getMethods()) {
            if (mm.getName().equals(name) && mm.getParameterCount() == args.size() && mm.isAnnotationPresent(JavascriptInterface.class)) method = mm;
        }
        if (method == null) throw new NoSuchMethodException(object + "." + name + " with " + args.size() + " arguments");
        Object[] values = new Object[args.size()];
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
        // the page calls the bridge on its own thread, as WebView's JavaBridge thread does
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        Method call = method;
        Object target = bridge;
        Thread t = new Thread(() -> {
            try {
                result[0] = call.invoke(target, values);
            } catch (Exception e) {
                error[0] = e;
            }
        }, "JavaBridge");
        t.start();
        while (t.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            t.join(20);
        }
        if (error[0] != null) throw error[0];
        if (call.getReturnType() != void.class) System.out.println("page <- " + result[0]);
    }

    private void net(String type) {
        int t = type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : type.equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(t < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, t, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private static Object convert(String s, Class<?> type) {
        if (type == int.class) return Integer.parseInt(s);
        if (type == float.class) return Float.parseFloat(s);
        if (type == double.class) return Double.parseDouble(s);
        if (type == long.class) return Long.parseLong(s);
        if (type == boolean.class) return Boolean.parseBoolean(s);
        return s;
    }

    private void click(String what) {
        View root = null;
        for (Dialog d : dialogsOnTop()) root = d.getWindow().getDecorView();
        View v = root == null ? null : match(root, what);
        if (v == null) v = match(top().getWindow().getDecorView(), what);
        if (v == null) throw new IllegalArgumentException("nothing shows " + what);
        // a row of a list goes to the list; otherwise the view itself or the nearest clickable parent takes the tap
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target.isClickable() ? target : v).performClick();
    }

    /** The user holds a finger on an image of the page that shows on top. */
    private void longpress(String image) {
        WebView page = null;
        for (WebView w : find(top().getWindow().getDecorView(), WebView.class)) {
            if (shown(w)) page = w; // the last one drawn is on top
        }
        if (page == null) throw new IllegalStateException("no page on this screen");
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        (page.getParent() instanceof com.tencent.smtt.sdk.WebView ? (View) page.getParent() : page).performLongClick();
    }

    private void back() {
        List<Dialog> dialogs = dialogsOnTop();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
            return;
        }
        Activity a = top();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private View match(View root, String what) {
        for (View v : find(root, View.class)) {
            if (!shown(v)) continue;
            if (v instanceof TextView && what.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
            if (v.getId() != View.NO_ID) {
                try {
                    if (what.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
                } catch (RuntimeException ignored) {
                    // an id made in code has no name
                }
            }
        }
        return null;
    }

    private static boolean shown(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** The visible texts under a view, in order; "[id]" for a clickable view that shows none. */
    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        if (root != null) {
            for (View v : find(root, View.class)) {
                if (!shown(v)) continue;
                if (v instanceof AbsListView && ((AbsListView) v).getChildCount() == 0 && ((AbsListView) v).getAdapter() != null) {
                    // a list not laid out yet: its rows as its adapter holds them
                    for (int i = 0; i < ((AbsListView) v).getAdapter().getCount(); i++) {
                        out.add("\"" + ((AbsListView) v).getAdapter().getItem(i) + "\"");
                    }
                } else if (v instanceof WebView) {
                    out.add("[page " + (v.getParent() instanceof com.tencent.smtt.sdk.WebView
                            ? ((com.tencent.smtt.sdk.WebView) v.getParent()).getUrl() : ((WebView) v).getUrl()) + "]");
                } else if (v instanceof TextView) {
                    String s = String.valueOf(((TextView) v).getText()).trim().replace('\n', ' ');
                    if (!s.isEmpty()) out.add("\"" + s + "\"");
                } else if (v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) && v.getId() != View.NO_ID) {
                    try {
                        out.add("[" + v.getResources().getResourceEntryName(v.getId()) + "]");
                    } catch (RuntimeException ignored) {
                        // an id made in code has no name
                    }
                }
            }
        }
        return String.join(" ", out);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup && !(root instanceof WebView)) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    /** Android's web view, noting each call that the app makes into a page (a javascript: URL), in order. */
    @Implements(WebView.class)
    public static class PageCalls extends ShadowWebView {
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        /** A javascript: URL runs in the page and leaves it loaded (getUrl stays the page's). */
        @Implementation
        protected void loadUrl(String url) {
            if (url != null && url.startsWith("javascript:")) calls.add(url);
            else super.loadUrl(url);
        }
    }

    /**
     * The phone's player: a VideoView that is given a video and started gets ready (onPrepared, with a
     * player that knows the length), plays in real time and completes at the video's end, as on a phone.
     */
    @Implements(VideoView.class)
    public static class Player extends ShadowVideoView {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String source;
        private MediaPlayer player;
        private int position;
        private long playingSince = -1;
        private final Runnable prepare = this::prepared;
        private final Runnable end = this::completed;

        @Implementation
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            halt();
            source = path;
            player = null;
            position = 0;
        }

        @Implementation
        protected void start() {
            super.start();
            if (source == null || playingSince >= 0) return;
            if (player == null) {
                main.removeCallbacks(prepare);
                main.post(prepare);
            } else {
                play();
            }
        }

        @Implementation
        protected void pause() {
            super.pause();
            position = getCurrentPosition();
            halt();
        }

        @Implementation
        protected void seekTo(int ms) {
            super.seekTo(ms);
            position = ms;
            if (playingSince >= 0) play();
        }

        @Implementation
        protected void stopPlayback() {
            super.stopPlayback();
            halt();
            source = null;
        }

        @Implementation
        protected void suspend() {
            stopPlayback();
        }

        @Implementation
        protected boolean isPlaying() {
            return playingSince >= 0;
        }

        @Implementation
        protected int getCurrentPosition() {
            if (playingSince < 0) return position;
            return (int) Math.min(getDuration(), position + SystemClock.uptimeMillis() - playingSince);
        }

        @Implementation
        protected int getDuration() {
            return player == null ? -1 : player.getDuration();
        }

        private void prepared() {
            try {
                player = new MediaPlayer();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(length(source), 0));
                player.setDataSource(source);
                player.prepare();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(player);
            if (source != null && getCurrentVideoState() == START) play();
        }

        private void play() {
            main.removeCallbacks(end);
            playingSince = SystemClock.uptimeMillis();
            main.postDelayed(end, Math.max(0, getDuration() - position));
        }

        private void halt() {
            main.removeCallbacks(prepare);
            main.removeCallbacks(end);
            playingSince = -1;
        }

        private void completed() {
            position = getDuration();
            playingSince = -1;
            if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(player);
        }

        /** The video's length in ms, from the movie header ('mvhd') of its file or URL; 5 s where none can be read. */
        private static int length(String source) {
            try (InputStream in = source.startsWith("http") ? new URL(source).openStream()
                    : new FileInputStream(source.startsWith("file:") ? Uri.parse(source).getPath() : source)) {
                ByteBuffer b = ByteBuffer.wrap(in.readAllBytes());
                for (int i = 4; i + 36 <= b.limit(); i++) {
                    if (b.getInt(i) != 0x6d766864) continue; // "mvhd": version, times, timescale, duration
                    boolean v1 = b.get(i + 4) == 1;
                    long scale = b.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
                    long duration = v1 ? b.getLong(i + 28) : b.getInt(i + 20) & 0xffffffffL;
                    if (scale > 0) return (int) (duration * 1000 / scale);
                }
            } catch (Exception e) {
                System.out.println("player: " + e);
            }
            return 5000;
        }
    }
}
