/*
 * Plays a loaded ad video full screen through a local caching proxy, with the app icon,
 * description and an open or download button, and reports show and click events. onCreate reads
 * the ad data and isFull from the intent, builds the shared proxy if needed, starts playback and
 * wires the listeners. The first prepare starts a one-second ticker that drives the countdown and,
 * for full-screen ads, reveals skip. Completion or skip sets finished, swaps in the close button
 * and reports the show event once per impression id through AdConfig.reportedEvents. Until
 * finished, onPause and onResume save and restore the playback position. Every callback goes to
 * the static AdConfig.videoListener.
 */
package com.od.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.od.R;
import com.od.banner.ODWebViewActivity;
import com.od.util.AdConfig;
import com.od.util.AdDownloader;
import com.od.util.EventTracker;
import com.od.util.HttpClient;
import com.od.util.ODData;
import com.od.util.ODDownloadListener;
import com.od.util.ResourceUtil;
import com.od.util.VideoCacheHolder;
import com.od.videocache.Config;
import com.od.videocache.VideoCacheProxy;
import com.od.videocache.file.TotalSizeLruDiskUsage;

public class ODRewardVideoActivity extends Activity implements View.OnClickListener {


    private VideoCacheProxy proxy;
    private RelativeLayout containerLayout, downloadLayout;
    private VideoView videoView;
    private TextView timeText, closeText, jumpText, descText, nameText, downText;
    private ImageView voiceView, iconView;
    /**
     * position is the playback point in milliseconds saved by onPause and used by onResume;
     * duration is the video length in milliseconds taken at the first prepare.
     */
    private int position, duration;
    private String videoUrl;
    private Activity activity;
    private ODData.Data data;
    private MediaPlayer mediaPlayer;
    /**
     * True when launched by ODFullScreenVideo, false from ODRewardVideo; only true lets the ticker
     * reveal the skip button.
     */
    private boolean isFull;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which is why it precedes the layout setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        // Initialised before any ResourceUtil lookup, since the layout and every view here are
        // fetched through it by string name.
        ResourceUtil.init(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResourceUtil.getLayoutId("od_activity_reward_video"));

        // The intent must carry this extra; the code below dereferences it with no null check.
        data = (ODData.Data) getIntent().getSerializableExtra("data");
        isFull = getIntent().getBooleanExtra("isFull", false);

        containerLayout = findViewById(ResourceUtil.getViewId("group"));
        videoView = new VideoView(activity);
        // Adding the view first gives it layout params from the container, which the next two
        // lines then edit.
        containerLayout.addView(videoView);
        // MATCH_PARENT both ways, so the video fills the container.
        videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;


        timeText = findViewById(ResourceUtil.getViewId("tv_time"));
        voiceView = findViewById(ResourceUtil.getViewId("iv_voice"));
        jumpText = findViewById(ResourceUtil.getViewId("tv_jump"));
        closeText = findViewById(ResourceUtil.getViewId("tv_close"));
        descText = findViewById(ResourceUtil.getViewId("tv_desc"));
        nameText = findViewById(ResourceUtil.getViewId("tv_name"));
        downloadLayout = findViewById(ResourceUtil.getViewId("rl_download"));
        iconView = findViewById(ResourceUtil.getViewId("iv_icon"));
        downText = findViewById(ResourceUtil.getViewId("tv_down"));
        progressBar = findViewById(ResourceUtil.getViewId("pb_progress"));
        videoUrl = data.getVideo().getUrl();
        // The server's skip seconds replace the field's default of 5 as the countdown start.
        remainingSeconds = data.getVideo().getSkipSeconds();
        descText.setText(data.getWord().getDescription());

        // Action 1 opens a landing page and action 2 downloads; any other value keeps the layout's
        // default button text.
        if (data.getLink().getAction() == 1) {
            downText.setText("打开");
        } else if (data.getLink().getAction() == 2) {
            downText.setText("下载");
        }

        // Lazily create the shared caching proxy used for video playback
        Context applicationContext = this.getApplicationContext();
        // Created once from the application context and kept in VideoCacheHolder, so later ad
        // activities reuse the same proxy and cache.
        if (VideoCacheHolder.proxyServer == null) {
            VideoCacheProxy.Builder builder = new VideoCacheProxy.Builder(applicationContext);
            // Caps the cache at 1073741824 bytes, which is 1 GiB.
            builder.diskUsage = new TotalSizeLruDiskUsage(1073741824L);
            Config config = new Config(builder.cacheRoot, builder.fileNameGenerator, builder.diskUsage, builder.contentTypes);
            VideoCacheHolder.proxyServer = new VideoCacheProxy(config);
        }
        proxy = VideoCacheHolder.proxyServer;
        // The view is given what proxy.getProxyUrl returns for videoUrl, not the URL itself.
        videoView.setVideoPath(proxy.getProxyUrl(videoUrl));
        videoView.requestFocus();
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onResume resets the video path, so prepare can fire more than once; the null
                // check keeps the icon load, onShow and the play tracking event to the first
                // prepare.
                if (mediaPlayer == null) {
                    duration = mp.getDuration();
                    voiceView.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    String url = data.getVideo().getAppImageUrl();
                    if (activity != null) {
                        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                        final RequestOptions options = new RequestOptions()
                                .error(R.mipmap.od_image_load_error);
                        options.transform(new RoundedCorners(10));
                        Glide.with(activity)
                                .load(url)
                                .apply(options)
                                .into(iconView);
                    }
                    // 125 out of 255 makes both backgrounds roughly half transparent.
                    jumpText.getBackground().setAlpha(125);
                    timeText.getBackground().setAlpha(125);
                    AdConfig.videoListener.onShow();

                    EventTracker.getInstance().track(data, "视频播放");

                }

                // The first tick comes after 100 ms and each later one 1000 ms apart; onPause
                // removes the pending tick before a re-prepare posts a new one, so only one chain
                // runs.
                handler.postDelayed(progressRunnable, 100);
                // Kept so the voice button acts on the current player; mute is reapplied to each
                // new player because soundOn outlives it.
                mediaPlayer = mp;
                if (!soundOn) {
                    mediaPlayer.setVolume(0, 0);
                }

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressRunnable);
                voiceView.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                jumpText.setVisibility(View.GONE);
                closeText.setVisibility(View.VISIBLE);
                // Once set, onPause and onResume stop saving and restarting playback.
                finished = true;
                AdConfig.videoListener.onVideoEnd();

                EventTracker.getInstance().track(data, "视频结束");

                // The key is the impression id plus "show" and only its presence matters; the skip
                // branch uses the same key, so the show event is reported once per impression
                // whether the video ends or is skipped.
                if (AdConfig.reportedEvents.get(data.getImpId() + "show") == null) {
                    HttpClient.getInstance().reportEvent("https://api.adserver.example/event/show", data);
                    EventTracker.getInstance().track(data, "曝光");
                }
                AdConfig.reportedEvents.put(data.getImpId() + "show", "111");


            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so VideoView does not also call the
                // completion listener.
                Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
                AdConfig.videoListener.onClose();
                finish();
                return true;
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 1 counts the click on the tap itself; the impression id plus "click" key
                // keeps the report, tracking event and onClick to the first tap.
                if (data.getLink().getAction() == 1) {
                    Intent intent = new Intent(activity, ODWebViewActivity.class);
                    intent.putExtra("url", data.getLink().getLanding());
                    activity.startActivity(intent);
                    if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                        HttpClient.getInstance().reportEvent("https://api.adserver.example/event/click", data);
                        EventTracker.getInstance().track(data, "点击");
                        AdConfig.videoListener.onClick();

                    }
                    AdConfig.reportedEvents.put(data.getImpId() + "click", "111");


                } else if (data.getLink().getAction() == 2) {
                    // Action 2 counts the click only when the downloader calls startDownload,
                    // using the same once-per-impression key.
                    AdDownloader.download(activity, data, new ODDownloadListener() {

                        @Override
                        public void startDownload() {
                            if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                                HttpClient.getInstance().reportEvent("https://api.adserver.example/event/click", data);
                                EventTracker.getInstance().track(data, "点击");
                                AdConfig.videoListener.onClick();

                            }
                            AdConfig.reportedEvents.put(data.getImpId() + "click", "111");

                        }

                        @Override
                        public void starIntent(Intent intent) {
                            activity.startActivity(intent);

                        }

                    });
                }

            }
        });

        findViewById(ResourceUtil.getViewId("iv_voice")).setOnClickListener(this);

        closeText.setOnClickListener(this);
        jumpText.setOnClickListener(this);

    }

    /**
     * Returns false without calling super, so Activity's default key handling, such as the back
     * key's, does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        if (!finished) {
            // Setting the path again prepares a new player, which re-enters onPrepared, restarts
            // the ticker and reapplies mute.
            videoView.setVideoPath(proxy.getProxyUrl(videoUrl));
            videoView.seekTo(position);
            videoView.requestFocus();
            videoView.start();
        } else {
            // After the video ends, the download bar moves from the bottom edge to the vertical
            // centre.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadLayout.getLayoutParams();
            layoutParams.alignWithParent = true;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video saves its position; after finishing the player may already be
        // stopped.
        if (!finished) {
            handler.removeCallbacks(progressRunnable);
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
        }
        videoView = null;
        mediaPlayer = null;
        // Removes the VideoView from its container once its player is suspended.
        containerLayout.removeAllViews();
    }

    private boolean soundOn = true;
    /**
     * Placeholder until onCreate sets it from the ad's skip seconds.
     */
    private int remainingSeconds = 5;
    private boolean finished = false;

    private Handler handler = new Handler();
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Example: with 5 skip seconds the ticks at about 0.1, 1.1, 2.1, 3.1, 4.1 and 5.1 s
            // leave 4, 3, 2, 1, 0 and -1, so skip appears at about 5.1 s; paused time does not
            // count.
            remainingSeconds--;
            if (isFull && remainingSeconds < 0) {
                jumpText.setVisibility(View.VISIBLE);
            }
            // Whole seconds left, minus one: for 15000 ms at position 3400 ms this shows 15 - 1 -
            // 3 = 11; at position 15000 it would be -1, so nothing is written.
            if (duration / 1000 - 1 - videoView.getCurrentPosition() / 1000 >= 0) {
                timeText.setText("" + (duration / 1000 - 1 - videoView.getCurrentPosition() / 1000));
            }
            // Reschedules itself; only completion, onPause and skip remove it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        // Each toggle changes soundOn, which is reapplied on the next prepare, as well as the
        // current player's volume.
        if (v.getId() == ResourceUtil.getViewId("iv_voice")) {
            if (soundOn) {
                soundOn = false;
                voiceView.setImageResource(R.mipmap.od_mute);
                mediaPlayer.setVolume(0, 0);
            } else {
                soundOn = true;
                voiceView.setImageResource(R.mipmap.od_voiced);
                mediaPlayer.setVolume(1, 1);
            }
        } else if (v.getId() == ResourceUtil.getViewId("tv_jump")) {
            // Skipping ends the ad like completion but calls onVideoSkip instead of onVideoEnd; it
            // still sends the same end tracking event.
            videoView.stopPlayback();
            mediaPlayer = null;
            handler.removeCallbacks(progressRunnable);
            voiceView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            jumpText.setVisibility(View.GONE);
            closeText.setVisibility(View.VISIBLE);
            finished = true;
            AdConfig.videoListener.onVideoSkip();

            EventTracker.getInstance().track(data, "视频结束");
            if (AdConfig.reportedEvents.get(data.getImpId() + "show") == null) {

                HttpClient.getInstance().reportEvent("https://api.adserver.example/event/show", data);
                EventTracker.getInstance().track(data, "曝光");

            }
            AdConfig.reportedEvents.put(data.getImpId() + "show", "111");


        } else if (v.getId() == ResourceUtil.getViewId("tv_close")) {
            // Close is the only exit besides a playback error, and both call onClose.
            finish();
            AdConfig.videoListener.onClose();
        }
    }
}
