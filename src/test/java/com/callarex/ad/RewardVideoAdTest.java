package com.callarex.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.callarex.ad.core.AdManager;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.util.FileDownloader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.CallarexServer;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /** Records the listener's events in order, as "name" or "name:argument". */
    static class Events implements IRewardVideoAdListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<>());
        public void onAdLoaded() { list.add("loaded"); }
        public void onVideoCached(String filePath) { list.add("cached:" + filePath); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onVideoComplete() { list.add("complete"); }
        public void onAdClose() { list.add("close"); }
        public void onAdFailed(String msg) { list.add("failed:" + msg); }

        /** Waits (idling the main looper) until n events have come, and returns the last one. */
        String await(int n) throws InterruptedException {
            // At most 500 rounds of 20 ms each, about ten seconds; idling the main looper in every
            // round runs the callbacks posted there.
            for (int i = 0; i < 500 && list.size() < n; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The loop also stops once more than n events are in, so this assert fails on extra
            // events as well as missing ones, and prints the list.
            assertEquals(list.toString(), n, list.size());
            return list.get(n - 1);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    /**
     * Runs once for the class, so the server and the cut-off route serve every test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        // A video whose sending stops half way, past the downloader's 5 s read timeout.
        StubServer.route(CallarexServer.HOST, "/video/callarex-cut.mp4", ex -> {
            // Declares 1000 bytes but sends only 10, then holds the connection for 6 s, longer
            // than the downloader's 5 s read timeout, so the read stalls instead of meeting end of
            // stream.
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[10]);
            ex.getResponseBody().flush();
            try {
                Thread.sleep(6000);
            } catch (InterruptedException ignored) {
            }
        });
    }

    /**
     * isReady is false right after construction because the list loads asynchronously; the first
     * event may be loaded or failed, and callers check which.
     */
    private RewardVideoAd loaded(String appid) throws InterruptedException {
        RewardVideoAd ad = new RewardVideoAd(activity, appid, CallarexServer.HOST, "com.pelrevan.cats", events);
        assertFalse(ad.isReady());
        events.await(1);
        return ad;
    }

    @Test
    public void constructorLoadsTheAdList() throws Exception {
        RewardVideoAd ad = loaded("feima-demo");
        assertEquals("[loaded]", events.list.toString());
        assertTrue(ad.isReady());
        assertEquals("http://yun.callarex.example/video/callarex-demo.mp4",
                AdManager.getInstance().adList.get(0).get("video"));
    }

    @Test
    public void anAppContextLoadsAndADownloaderWithoutFolderCachesInTheAppCache() throws Exception {
        new RewardVideoAd(activity.getApplication(), "feima-demo", CallarexServer.HOST, "com.pelrevan.cats", events);
        assertEquals("loaded", events.await(1));
        String url = "http://yun.callarex.example/video/callarex-demo.mp4";
        // run is called directly, so the download finishes on the test thread; with a null folder
        // the file lands in the app cache as demo/demo.
        new FileDownloader(null, url, "demo").run();
        assertEquals(new File(activity.getApplication().getCacheDir(), "demo/demo").getAbsolutePath(),
                AdManager.getInstance().cachedFiles.get(url));
    }

    @Test
    public void preAdCachesTheVideoAndShowAdPlaysItToTheEnd() throws Exception {
        RewardVideoAd ad = loaded("feima-demo");
        ad.preAd();
        // The second event is cached:path; stripping the prefix leaves the local file path.
        String path = events.await(2).substring("cached:".length());
        // Byte-for-byte comparison of the cached copy with the file the server sent.
        assertArrayEquals(Files.readAllBytes(StubServer.file("callarex-demo.mp4").toPath()),
                Files.readAllBytes(new File(path).toPath()));

        ad.showAd(path);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds the ad layout, with the VideoView at index 0 and the close
        // button at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) root.getChildAt(0);
        View close = root.getChildAt(1);
        assertEquals(path, shadowOf(video).getVideoPath());
        // A click on the video reports click but leaves the close button hidden; only completion
        // makes it visible.
        video.performClick();
        assertEquals(View.GONE, close.getVisibility());
        // The shadow exposes the completion listener, so calling it stands for the video ending
        // and reports complete.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Idles so any work posted by the close click has run before the dialog and the events are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[loaded, cached:" + path + ", show, click, complete, close]", events.list.toString());
    }

    @Test
    public void aCachedVideoIsNotFetchedAgain() throws Exception {
        RewardVideoAd ad = loaded("feima-demo");
        ad.preAd();
        String first = events.await(2);
        // The second preAd must answer with the same cached event and add no further GET of the
        // video.
        int fetched = Collections.frequency(StubServer.log, "GET yun.callarex.example /video/callarex-demo.mp4");
        ad.preAd();
        assertEquals(first, events.await(3));
        assertEquals(fetched, Collections.frequency(StubServer.log, "GET yun.callarex.example /video/callarex-demo.mp4"));
    }

    @Test
    public void aFailedLoadReachesOnAdFailed() throws Exception {
        RewardVideoAd ad = loaded("no-such-app");
        assertEquals("failed:mobad:no ads for app no-such-app", events.list.get(0));
        assertFalse(ad.isReady());
        ad.preAd();
        // With no loaded ad, preAd fails right away with the no-loaded-ad message.
        assertEquals("failed:mobad:没有已加载的广告", events.await(2));

        // The host cannot be resolved, so the request failure message contains
        // UnknownHostException.
        new RewardVideoAd(activity, "feima-demo", "unknown.callarex.example", "com.pelrevan.cats", events);
        assertTrue(events.await(3), events.list.get(2).startsWith("failed:mobad:广告请求失败:java.net.UnknownHostException"));
    }

    @Test
    public void aDownloadCutOffReachesOnAdFailedAndCachesNothing() throws Exception {
        RewardVideoAd ad = loaded("feima-demo");
        String cut = "http://yun.callarex.example/video/callarex-cut.mp4";
        HashMap<String, Object> map = new HashMap<>();
        map.put("video", cut);
        // Points the first ad at the cut-off route so preAd downloads the truncated video.
        AdManager.getInstance().adList.set(0, map);
        ad.preAd();
        assertTrue(events.await(2), events.list.get(1).startsWith("failed:mobad:"));
        // Neither the cache map nor the MOBADVIDEO folder under external storage keeps a partial
        // file.
        assertFalse(AdManager.getInstance().cachedFiles.containsKey(cut));
        try (Stream<Path> files = Files.walk(new File(Environment.getExternalStorageDirectory(), "MOBADVIDEO").toPath())) {
            assertEquals(0, files.filter(Files::isRegularFile).count());
        }

        // showAd on a path that does not exist must fail with the missing-file message.
        ad.showAd(new File(activity.getCacheDir(), "gone.mp4").getPath());
        assertTrue(events.await(3), events.list.get(2).startsWith("failed:mobad:视频文件不存在"));
    }

    @Test
    public void anUnwritableCacheFolderReachesOnAdFailed() throws Exception {
        RewardVideoAd ad = loaded("feima-demo");
        File notAFolder = new File(activity.getCacheDir(), "storage");
        Files.write(notAFolder.toPath(), new byte[] {1});
        // A regular file set as the external storage root cannot hold a cache folder; no await
        // follows, so preAd must report the failure before it returns.
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());
        ad.preAd();
        assertTrue(events.list.toString(), events.list.get(1).startsWith("failed:mobad:缓存目录不可写"));
    }
}
