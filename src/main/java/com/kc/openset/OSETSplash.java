/*
 * Runs a splash-ad request as a waterfall. show posts the app key and advert id to the sequence
 * endpoint and keeps the returned array in adList. A Handler message then starts loadAd, which
 * dispatches the first usable entry into the given container. Each network gets errorListener,
 * whose failure callback posts another message so loadAd resumes at currentIndex, one past the
 * failed entry. All state lives in public fields of the shared instance, so a new show call
 * replaces the container and listener of the previous one.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kc.openset.ad.CsjAdManager;
import com.kc.openset.ad.GdtAdManager;
import com.kc.openset.ad.InMobiAds;
import com.kc.openset.ad.ShowSplashTask;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.ad.SkipClickListener;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.common.SplashWidthWaiter;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETSplash {

    public static OSETSplash instance;
    /**
     * Next waterfall position for loadAd. It is set to one past each dispatched entry and reset to
     * 0 by show.
     */
    public int currentIndex = 0;
    //序列的头部
    public int baseIndex = 0;
    public Activity activity;
    public JSONArray adList;
    public OSETListener listener;
    public ViewGroup container;
    public String responseText;

    /**
     * Bound to the Looper of the thread that constructs this object; loadAd and the error
     * callbacks from show all run there. The message's what value is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadAd(adList, currentIndex);
        }
    };

    /**
     * Each network reports a failure here. The queued message reruns loadAd from currentIndex, so
     * the next entry is tried.
     */
    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * 开始尝试渲染广告
     *
     * @param adList 广告列表
     * @param index 当前请求的索引位
     */
    public final void loadAd(JSONArray adList, int index) {
        // Dispatches the first entry whose agency matches a case, whose key is non-empty and whose
        // agency has a saved app key, then returns. If no entry qualifies, S70002 goes to the
        // listener.
        int length = adList.length();
        // With baseIndex B the loop covers positions index to B + length - 1, and i % length wraps
        // them into the array. Example: with length 2, baseIndex 1 and index 1, it reads position
        // 1 and then position 0.
        for (int i = index; i < baseIndex + length; i++) {
            JSONObject data = adList.optJSONObject(i % length);
            // Updated before dispatching so a retry from errorListener starts after this entry.
            currentIndex = i + 1;
            String agency = data.optString("advertisingAgency");
            final String key = data.optString("key");
            String appkey = AppContextHolder.getValue(activity,agency + "_appkey");
            switch (agency) {
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //保证View已经绘制完毕
                        if (container.getWidth() == 0) {
                            // post queues SplashWidthWaiter on the container's message queue, so
                            // it runs after the pending layout pass; this instance is handed to it
                            // along with the key and container.
                            container.post(new SplashWidthWaiter(this, activity, key, container));
                        } else {
                            CsjAdManager.getInstance().loadSplash(activity, key, container, listener, errorListener);
                        }
                        return;
                    }
                    break;

                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        GdtAdManager.getInstance().loadSplashAd(activity, container, key, listener, errorListener);
                        return;
                    }
                    break;

                case "sigmob":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        SigmobAdManager.getInstance().loadSplashAd(activity, container, key, listener, errorListener);
                        return;
                    }
                    break;

                case "inmobi":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        InMobiAds inMobiAds = InMobiAds.getInstance();
                        inMobiAds.listener = listener;
                        // A view_splash layout is inflated without a parent to host this network's
                        // splash, and its tv_time view becomes the skip control.
                        View view = LayoutInflater.from(activity).inflate(AppContextHolder.getLayoutId("view_splash"), null);
                        inMobiAds.skipText = view.findViewById(AppContextHolder.getId("tv_time"));
                        // Alpha ranges from 0 to 255, so 125 draws the skip background at about
                        // half opacity.
                        inMobiAds.skipText.getBackground().setAlpha(125);
                        // Skip taps go to SkipClickListener, which receives the shared network
                        // instance, the activity and the listener.
                        inMobiAds.skipText.setOnClickListener(new SkipClickListener(inMobiAds, activity, listener));
                        // 容器尚未测量时等布局完成后再加载
                        if (container.getHeight() == 0) {
                            container.post(new ShowSplashTask(inMobiAds, activity, key, view, container, errorListener));
                        } else {
                            inMobiAds.showSplash(activity, key, view, container, errorListener);
                        }
                        return;
                    }
                    break;

                case "opendsp":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        OpenDspAdapter.getInstance().showSplash(activity,container, key, listener,errorListener);
                        return;
                    }
                    break;
            }
        }
        // Also reached once retries through errorListener have moved past every remaining entry.
        listener.onError("S70002", "未能匹配到合适的广告");
    }

    /**
     * 先请求我们自己的服务器获取广告数据,然后执行对应的广告逻辑
     *
     * @param activity  用来请求自己的服务进行展示广告
     * @param adContainer  广告容器
     * @param advertId  广告id
     * @param listener  广告事件回调
     */

    public void show(Activity activity, ViewGroup adContainer, String advertId, @NonNull OSETListener listener) {
        // Set first because loadAd and the network calls read these fields, not the parameters.
        this.listener = listener;
        this.activity = activity;
        this.container = adContainer;

        // A non-null activity is remembered in AppContextHolder, and a null one falls back to the
        // activity remembered by an earlier call.
        if (activity != null) {
            AppContextHolder.activity = activity;
        } else {
            this.activity = AppContextHolder.activity;
        }

        // Restarts at the first entry; baseIndex keeps its value.
        currentIndex = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppContextHolder.appKey);
        map.put("advertId", advertId);
        // 请求URL
        String url = "https://ads.service.example/ad/sdk/sequence";
        AppContextHolder.post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // handler.post delivers the error on the Handler's thread without needing the
                // activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("S70001", "网络请求失败");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    responseText = response.body().string();
                    LogUtil.info("httpresponse", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 1) {
                        // optJSONArray returns null when data is missing or is not an array. That
                        // case reports through the code-and-message branch below rather than
                        // S71000.
                        adList = jsonObject.optJSONArray("data");
                        if (adList != null && adList.length() != 0) {
                            // Starts loadAd at currentIndex 0 on the Handler's thread.
                            handler.sendEmptyMessage(1);
                            return;
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(ErrorCodes.builder("S").append(code).toString(), message);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(ErrorCodes.builder("S").append(code).toString(), message);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("S71000", "解析失败");
                        }
                    });
                }
            }
        });

    }


    /**
     * Lazily creates the shared instance. Its Handler binds to the calling thread's Looper, so the
     * first call needs a thread that has one.
     */
    public static OSETSplash getInstance() {
        if (instance == null) {
            instance = new OSETSplash();
        }
        return instance;
    }
}
