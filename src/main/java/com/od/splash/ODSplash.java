/*
 * Requests a splash ad for a plan id and shows it inside a caller-supplied container, reporting
 * each outcome through an ODListener. showSplash checks its inputs and global config, then posts
 * the plan id over HTTP. The callback hands success data to showHandler, which calls renderAd on
 * that handler's looper. renderAd inflates the layout and wires up clicks. It also starts two
 * timed jobs on exposureHandler: an exposure report one second after the view is visibly laid out,
 * and countdownTask, which ticks the skip label each second until it calls onClose. Click and
 * exposure reports are deduplicated through the shared AdConfig.reportedEvents map, keyed by
 * impression id.
 */
package com.od.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.od.banner.ODWebViewActivity;
import com.od.util.AdConfig;
import com.od.util.AdDownloader;
import com.od.util.AdLogger;
import com.od.util.EventTracker;
import com.od.util.HttpClient;
import com.od.util.ImageLoader;
import com.od.util.ODData;
import com.od.util.ODDownloadListener;
import com.od.util.ODJSONHelper;
import com.od.util.ODListener;
import com.od.util.ResourceUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ODSplash {

    public Context context;

    public ViewGroup container;

    public ODListener listener;

    public View splashView;

    public ImageView adImage;

    public ScrollView logoScrollView;

    public TextView logoText;

    public TextView skipText;

    /**
     * Seconds left on the skip label. Each showSplash call resets it to 5, and countdownTask
     * decrements it.
     */
    public int countdown = 5;

    /**
     * One shared object, created lazily by getInstance. Callers share the fields above, so a later
     * showSplash replaces the context, container and listener of an earlier one.
     */
    public static ODSplash instance = null;


    /**
     * Null container or context, or an empty plan id, returns silently without calling the
     * listener. planId must not be null, since equals is called on it. The emulator and
     * failed-init cases report codes 70009 and 70010 through listener.onNo instead.
     */
    public void showSplash(final Context context, final ViewGroup container, String planId, final ODListener listener) {


        if (container == null || context == null) {
            return;
        }
        if (planId.equals("")) {
            return;
        }
        if (AdConfig.isEmulator) {
            AdLogger.getInstance().error("dspInitError", "模拟器不能展示广告");
            listener.onNo(70009, "模拟器不能展示广告");
            return;
        }

        if (AdConfig.initFailed) {
            AdLogger.getInstance().error("dspInitError", "初始化失败了，不能调用广告");
            listener.onNo(70010, "初始化失败了，不能调用广告");
            return;
        }
        countdown = 5;
        this.container = container;
        this.context = context;
        this.listener = listener;
        // ResourceUtil needs the context before renderAd resolves layout and view ids by name.
        ResourceUtil.init(context);
        HttpClient.getInstance().post("https://adserver.example/adplan/search_plan", planId, 0, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                AdLogger.getInstance().log("odhttpresponse", e.getMessage());
                // Listener calls go through showHandler so they run on that handler's looper
                // rather than on the network callback thread.
                showHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ODSplash.this.listener.onNo(70001, e.getMessage());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String res = response.body().string();


                    final ODData httpResult = ODJSONHelper.parseObject(res, ODData.class);
                    AdLogger.getInstance().log("odhttpresponse", res);
                    // Code 1 means success: the data travels as msg.obj to showHandler for
                    // rendering. Any other code is forwarded to onNo with the server's own code
                    // and message.
                    if (httpResult.getCode() == 1) {
                        Message msg = new Message();
                        msg.obj = httpResult.getData();
                        msg.what = 1;
                        showHandler.sendMessage(msg);
                    } else {
                        showHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ODSplash.this.listener.onNo(httpResult.getCode(), httpResult.getMessage());
                            }
                        });
                    }

                } catch (IOException e) {
                    // A failed body read reuses onFailure, so the listener gets code 70001 with
                    // the exception message.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON is reported as code 70008.
                    showHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ODSplash.this.listener.onNo(70008, "od:JSONException数据解析失败，请联系开发人员");
                        }
                    });
                }
            }
        });
    }


    /**
     * The default constructor binds this handler to the looper of the thread that builds the
     * object. handleMessage renders every message it receives without checking what; posted
     * Runnables bypass it.
     */
    public Handler showHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            renderAd((ODData.Data) msg.obj);
        }
    };


    private void renderAd(final ODData.Data data) {

        // Detaches a splash view left from an earlier render, so only the newest one is added to
        // the container below.
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("od_view_welcome"), null);
        adImage = splashView.findViewById(ResourceUtil.getViewId("iv_one"));
        logoScrollView = splashView.findViewById(ResourceUtil.getViewId("sv_logo"));
        logoText = splashView.findViewById(ResourceUtil.getViewId("tv_logo"));
        skipText = splashView.findViewById(ResourceUtil.getViewId("tv_time"));
        // Alpha 125 of 255 makes the skip label background roughly half transparent.
        skipText.getBackground().setAlpha(125);
        ImageLoader.load(context, adImage, data.getImage().getUrl());
        adImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Action 1 opens the landing URL in ODWebViewActivity with type 2 and stops the
                // countdown. Action 2 hands the ad to AdDownloader: its startDownload reports the
                // click, and its starIntent calls onClose and stops the countdown before launching
                // the intent. Any other action value does nothing.
                if (data.getLink().getAction() == 1) {
                    Intent intent = new Intent(context, ODWebViewActivity.class);
                    intent.putExtra("url", data.getLink().getLanding());
                    intent.putExtra("type", 2);//开屏的
                    context.startActivity(intent);
                    exposureHandler.removeCallbacks(countdownTask);


                    // The impression id plus "click" key lets the click report, tracking event and
                    // onClick fire once per impression. The key is written again even when it is
                    // already present.
                    if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                        HttpClient.getInstance().reportEvent("http://adserver.example/event/click", data);
                        EventTracker.getInstance().track(data, "点击");
                        listener.onClick();
                    }
                    AdConfig.reportedEvents.put(data.getImpId() + "click", "111");

                } else if (data.getLink().getAction() == 2) {
                    AdDownloader.download(context, data, new ODDownloadListener() {
                        @Override
                        public void startDownload() {
                            if (AdConfig.reportedEvents.get(data.getImpId() + "click") == null) {
                                HttpClient.getInstance().reportEvent("http://adserver.example/event/click", data);
                                EventTracker.getInstance().track(data, "点击");
                                listener.onClick();
                            }
                            AdConfig.reportedEvents.put(data.getImpId() + "click", "111");
                        }

                        @Override
                        public void starIntent(Intent intent) {
                            listener.onClose();
                            exposureHandler.removeCallbacks(countdownTask);
                            context.startActivity(intent);
                        }
                    });
                }

            }
        });
        logoScrollView.setVisibility(View.GONE);
        container.addView(splashView);
        // Exposure waits until layout gives the view a visible rectangle. It then queues a what=3
        // message one second later, removes this listener so only one report is queued, and calls
        // onShow.
        splashView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (splashView.getLocalVisibleRect(new Rect())) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = data;
                    exposureHandler.sendMessageDelayed(message, 1000);
                    splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onShow();
                }

            }
        });
        //      跳过倒计时
        exposureHandler.removeCallbacks(countdownTask);
        exposureHandler.postDelayed(countdownTask, 0);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping calls onClose and stops further ticks.
                listener.onClose();
                exposureHandler.removeCallbacks(countdownTask);
            }
        });
    }

    //    曝光逻辑
    public Handler exposureHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                // An exposure counts only if the splash view is still attached after the
                // one-second delay. The impression id plus "show" key limits the report to once
                // per impression.
                if (splashView.getParent() != null) {
                    ODData.Data data = (ODData.Data) msg.obj;
                    if (AdConfig.reportedEvents.get(data.getImpId() + "show") == null) {
                        HttpClient.getInstance().reportEvent("http://adserver.example/event/show", (ODData.Data) msg.obj);
                        EventTracker.getInstance().track(data, "曝光");
                    }
                    AdConfig.reportedEvents.put(data.getImpId() + "show", "111");
                }

            }


        }
    };
    //      跳过倒计时

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current number, decrements it, and reschedules itself one second
            // later; at zero it calls onClose instead. Starting from 5, the label reads 5, 4, 3,
            // 2, 1, and onClose comes about five seconds after the first tick.
            if (countdown == 0) {
                //倒计时到0自动跳过
                listener.onClose();
                exposureHandler.removeCallbacks(countdownTask);
            } else {
                skipText.setText(countdown + "跳过广告");
                countdown--;
                exposureHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Creates the object on the first call and returns that same one afterwards.
     */
    public static ODSplash getInstance() {
        if (instance == null) {
            instance = new ODSplash();
        }
        return instance;
    }

}
