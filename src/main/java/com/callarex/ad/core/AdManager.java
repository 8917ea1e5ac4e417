/*
 * Keeps one shared instance holding the server settings from init, the loaded ad list and a
 * url-to-path map of cached videos. loadAd builds the list url from those settings, then fetches
 * and parses it on a new thread. It posts the outcome to the main thread, where adList is replaced
 * whole on success. onDownloaded fills cachedFiles and refresh prunes it. play shows a file and
 * reports to the listener given to init, not to loadAd's cb, so init and the static context must
 * be set before play.
 */
package com.callarex.ad.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.util.IoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Talks to the ad server at yunIP (a host name, optionally host:port, over http): loads the ad
 * list, remembers the videos cached for it, and plays one full screen.
 * <p>
 * Ad list: GET http://{yunIP}/ad/list?appid=&amp;pkg=&amp;imei= answers
 * {"code":0,"msg":"ok","ads":[{"id":..,"title":..,"video":"http://.../x.mp4"}]}; any other code
 * is a refusal whose msg is handed to onAdFailed.
 */
public class AdManager {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance.
     */
    private static AdManager instance;
    /**
     * play builds the Dialog and all its views with this, so it must be set before play is called.
     */
    public static Context context;
    /** The loaded ads, each with at least key "video" (the video's url). Main thread only. */
    public List<HashMap> adList = new ArrayList<>();
    /** Cached videos: url to file path. */
    public final Map<String, String> cachedFiles = new ConcurrentHashMap<>();
    /**
     * Main-looper handler that loadAd uses to hand its result back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appid;
    private String yunIP;
    private String appPkg;
    private String imei;
    /**
     * Set by init; play sends every event to it, whatever cb was passed to loadAd.
     */
    private IRewardVideoAdListener listener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Points the manager at another app and server; the ads loaded before are dropped. */
    public void init(String appid, String yunIP, String appPkg, IRewardVideoAdListener listener) {
        this.appid = appid;
        this.yunIP = yunIP;
        this.appPkg = appPkg;
        this.listener = listener;
        // A new list rather than clear(), so a list a caller already holds keeps its contents.
        adList = new ArrayList<>();
    }

    public void setImei(String imei) {
        // Sent as the imei query parameter; encode turns null into an empty value.
        this.imei = imei;
    }

    /** Fetches the ad list on a thread; cb hears onAdLoaded or onAdFailed on the main thread. */
    public void loadAd(final IRewardVideoAdListener cb) {
        // The url is fixed when loadAd is called, so a later init or setImei doesn't change a
        // request already running. For example appid "a b" is sent as appid=a+b, and a null value
        // as an empty parameter.
        final String url = "http://" + yunIP + "/ad/list?appid=" + encode(appid) + "&pkg=" + encode(appPkg)
                + "&imei=" + encode(imei);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled only on the worker thread and handed over on the main thread, so adList
                // itself is only changed on the UI thread.
                final List<HashMap> ads = new ArrayList<>();
                String error;
                try {
                    JSONObject json = new JSONObject(fetch(url));
                    // Any code other than 0, or no code at all (read as -1), leaves array null;
                    // that skips the loop and marks the answer as a refusal.
                    JSONArray array = json.optInt("code", -1) == 0 ? json.optJSONArray("ads") : null;
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject ad = array.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<>();
                        for (Iterator<String> keys = ad.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // Values keep their JSON types: nested objects stay JSONObject and
                            // JSON null becomes JSONObject.NULL.
                            map.put(key, ad.get(key));
                        }
                        // Entries without a video url are dropped, so every kept ad has a "video"
                        // key.
                        if (map.containsKey("video")) {
                            ads.add(map);
                        }
                    }
                    // Three outcomes: any kept ad gives null (success); a refusal gives the
                    // server's msg, or an empty one if absent; code 0 with no usable ads gives a
                    // fixed no-ads message. For example {"code":3,"msg":"x"} yields "mobad:x".
                    error = !ads.isEmpty() ? null : "mobad:" + (array == null ? json.optString("msg") : "没有广告");
                } catch (IOException | JSONException e) {
                    // Network errors, non-200 statuses thrown by fetch and malformed JSON all land
                    // here, with the exception's toString in the message.
                    error = "mobad:广告请求失败:" + e;
                }
                // A final copy is needed because error is assigned in two branches and the inner
                // Runnable can only capture effectively final locals.
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg != null) {
                            cb.onAdFailed(msg);
                        } else {
                            // The list is replaced only on success; a failed load keeps the ads
                            // loaded before.
                            adList = ads;
                            cb.onAdLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the checked exception is
            // rethrown unchecked only to satisfy the compiler.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 5 s limits for connecting and for each read; the body as a whole has no time limit.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        InputStream in = null;
        try {
            // getResponseCode sends the request; any status but 200 becomes an IOException naming
            // it, e.g. "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream 4 KB at a time until read returns -1 at the end.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and failure alike; in is still null when the status check threw,
            // which IoUtils.close accepts.
            IoUtils.close(in);
            connection.disconnect();
        }
    }

    public void onDownloaded(String url, String path) {
        // A later download of the same url overwrites the earlier path; ProxyManager reads this
        // map when a download succeeds.
        cachedFiles.put(url, path);
    }

    /** Forgets cached videos whose files are gone. */
    public void refresh() {
        for (Iterator<String> paths = cachedFiles.values().iterator(); paths.hasNext(); ) {
            if (!new File(paths.next()).isFile()) {
                // Removing through the values iterator drops the whole url entry, and
                // ConcurrentHashMap's iterators allow this while other threads add entries.
                paths.remove();
            }
        }
    }

    /**
     * Plays the cached video full screen over the caller's Activity: onAdShow as it starts,
     * onAdClick on a tap, onVideoComplete at its end, when a close button appears; onAdClose when
     * that (or Back, from then on) closes it. A missing file or a player error is onAdFailed.
     */
    public void play(String filePath) {
        // Read once, so all of this playback's events go to the listener current at the call, even
        // if init swaps it during playback.
        final IRewardVideoAdListener l = listener;
        // A null path, or one that is not a regular file (missing, or a directory), fails at once
        // without showing anything.
        if (filePath == null || !new File(filePath).isFile()) {
            l.onAdFailed("mobad:视频文件不存在:" + filePath);
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        VideoView video = new VideoView(context);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        final TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(32, 16, 32, 16);
        // Hidden until the video completes, so there is no close button before the end.
        close.setVisibility(View.GONE);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // Back does nothing until completion makes the dialog cancelable; after that Back and the
        // close button both go through cancel, so onAdClose is raised from one place.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                l.onAdClose();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener runs and onAdClose is
                // reported.
                dialog.cancel();
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdClick();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close.setVisibility(View.VISIBLE);
                dialog.setCancelable(true);
                l.onVideoComplete();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // dismiss, not cancel, so a player error reports onAdFailed but never onAdClose.
                dialog.dismiss();
                l.onAdFailed("mobad:视频播放失败:" + what + "," + extra);
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        // The path is set before the dialog shows, and onAdShow fires as soon as start is
        // requested, not when the first frame appears.
        video.setVideoPath(filePath);
        dialog.show();
        video.start();
        l.onAdShow();
    }
}
