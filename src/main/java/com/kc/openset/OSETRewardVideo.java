/*
 * Runs a rewarded-video request as a waterfall. requestAd posts the app key and advert id to the
 * sequence endpoint and keeps the returned array in adData. A Handler message then starts loadAd,
 * which walks the entries and hands the first usable one to its network. Each network receives
 * errorListener, whose failure callback posts another message so that loadAd resumes at
 * currentIndex, one past the entry that failed. load and show differ only in the loadType they
 * forward. showRewardAd later matches the value stored under advertId + "_load" against the same
 * agency names, shows that network's cached ad and clears the value.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kc.openset.ad.CsjAdManager;
import com.kc.openset.ad.FeimaRewardListener;
import com.kc.openset.ad.FeimaRewardVideo;
import com.kc.openset.ad.GdtAdManager;
import com.kc.openset.ad.GeruiRewardVideo;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.ErrorCodes;
import com.callarex.ad.RewardVideoAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request state lives in public fields of the single shared instance, so a new request
 * replaces the listener, activity and advert id of any request still in flight.
 */
public class OSETRewardVideo {
    public static OSETRewardVideo instance;
    public List<Integer> adIndexes = new ArrayList<>();
    /**
     * Position in the waterfall where the next loadAd call starts. loadAd sets it to one past the
     * entry it dispatches, and requestAd resets it to 0.
     */
    public int currentIndex = 0;
    /**
     * Added to the array length to form the loop bound in loadAd. With 0 the loop stops at the
     * last entry; larger values let i % length wrap back to earlier entries.
     */
    public int baseIndex = 0;
    public Activity activity;
    public JSONArray adData;
    public String responseText;
    public OSETVideoListener listener;
    public String advertId;
    /**
     * Set by load or show before each request, and read each time loadAd dispatches to a network.
     */
    public int loadType;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so every
     * loadAd run happens on that thread, whether it was started from the HTTP callback or from a
     * network failure. The message's what value is not read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadAd(adData, currentIndex);
        }
    };

    /**
     * Given to every network. A failure report queues a Handler message so loadAd continues from
     * currentIndex. Example: with entries [A, B, C], A is dispatched with currentIndex set to 1;
     * if A fails, the next pass starts at B.
     */
    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Returns right after dispatching the first entry whose agency matches a case, whose key is
     * non-empty and whose agency has an app key saved under agency + "_appkey". Results then
     * arrive through listener or errorListener. An entry that fails those checks, or names an
     * unknown agency, is skipped. If the loop ends without dispatching, the listener gets S70002.
     */
    public final void loadAd(JSONArray adData, int index) {
        int length = adData.length();
        // Example with 3 entries, baseIndex 2 and index 2: i runs 2, 3, 4 and reads positions 2,
        // 0, 1. With baseIndex 0 and index 3 the loop body never runs and S70002 follows at once.
        for (int i = index; i < baseIndex + length; i++) {
            // 使用取模运算找到实际位置
            JSONObject data = adData.optJSONObject(i % length);
            // Set before dispatching, so a retry triggered by a failure skips this entry rather
            // than repeating it.
            currentIndex = i + 1;
            String agency = data.optString("advertisingAgency");
            String key = data.optString("key");
            // Reads the app key that OSETSDK saved for this agency while handling its init
            // response.
            String appkey = AppContextHolder.getValue(activity,agency + "_appkey");
            switch (agency) {
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        CsjAdManager.getInstance().loadRewardVideo(activity, key, advertId,  loadType, listener, errorListener);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        GdtAdManager.getInstance().loadRewardVideoAd(activity, key, advertId,  loadType, listener, errorListener);
                        return;
                    }
                    break;
                case "sigmob":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        SigmobAdManager.getInstance().loadRewardVideo(activity, key, advertId,  loadType, listener, errorListener);
                        return;
                    }
                    break;
                case "feima":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        FeimaRewardVideo feimaRewardVideo = FeimaRewardVideo.getInstance();
                        // Kept on the shared FeimaRewardVideo because showRewardAd reads the ad
                        // and its cached file back from FeimaRewardVideo.instance.
                        feimaRewardVideo.key = key;
                        // The app key and key go to the RewardVideoAd constructor.
                        // FeimaRewardListener receives the shared instance along with the
                        // callbacks so it can report through listener or errorListener.
                        feimaRewardVideo.rewardVideoAd = new RewardVideoAd(activity, appkey, key, "YOUR_USER_ID",
                                new FeimaRewardListener(feimaRewardVideo, activity, loadType, key, advertId, listener, errorListener));
                        return;
                    }
                    break;
                case "gerui":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        GeruiRewardVideo.getInstance().showRewardVideo(activity,appkey, key, advertId,  loadType, listener,  errorListener);
                        return;
                    }
                    break;
                case "opendsp":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        OpenDspAdapter.getInstance().showRewardVideo(activity, key, advertId,  loadType, listener, errorListener);
                        return;
                    }
                    break;
            }
        }
        // Also reached after retries have moved past every remaining entry, since each retry
        // starts where the last dispatch left off.
        listener.onError("S70002", "未能匹配到合适的广告");

    }


    /**
     * Uses the advertId from the last request, so the stored value names the network whose cached
     * ad is shown. An empty value only logs an error.
     */
    public void showRewardAd(Activity activity) {
        if(!"".equals(AppContextHolder.getValue(activity, advertId + "_load"))){
            switch (AppContextHolder.getValue(activity, advertId + "_load")) {
                case "chuanshanjia":
                    CsjAdManager.getInstance().rewardVideoAd.showRewardVideoAd(activity);
                    break;
                case "opendsp":
                    OpenDspAdapter.getInstance().showRewardAd(activity);
                    break;
                case "guangdiantong":
                    GdtAdManager.getInstance().rewardVideoAd.showAD();
                    break;
                case "sigmob":
                    SigmobAdManager.getInstance().showRewardVideo(activity);
                    break;
                case "feima":
                    if (FeimaRewardVideo.instance == null) {
                        FeimaRewardVideo.instance = new FeimaRewardVideo();
                    }
                    FeimaRewardVideo feimaRewardVideo = FeimaRewardVideo.instance;
                    feimaRewardVideo.rewardVideoAd.showAd(feimaRewardVideo.filePath);
                    break;
                case "gerui":
                    GeruiRewardVideo.getInstance().rewardVideoAd.showAd(activity);
                    break;
            }
            // Cleared even when the stored value matched no case, so a repeat call without a new
            // load only logs an error.
            AppContextHolder.saveValue(activity,advertId + "_load","");
        }else{
            LogUtil.error("showRewardError","请先保证load成功");
        }

    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object and
     * therefore the same fields.
     */
    public static OSETRewardVideo getInstance() {
        if (instance == null) {
            instance = new OSETRewardVideo();
        }
        return instance;
    }

    /**
     * 先请求我们自己的服务器获取广告数据,然后执行对应的广告逻辑
     *
     * @param activity  用来请求自己的服务进行展示广告
     * @param advertId  广告id
     * @param listener  广告事件回调
     */
    public final void requestAd(Activity activity, String advertId, OSETVideoListener listener){
        // Stored first because loadAd and the network calls read these fields, not the parameters.
        this.listener = listener;
        this.activity = activity;
        this.advertId = advertId;
        // Clears any agency left from an earlier request, so showRewardAd reports an error until a
        // new value is stored.
        AppContextHolder.saveValue(activity,advertId + "_load","");
        // Restarts the waterfall at the first entry; baseIndex is left unchanged.
        currentIndex = 0;
        adIndexes.clear();

        // 请求URL
        String url = "https://ads.service.example/ad/sdk/sequence";
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppContextHolder.appKey);
        map.put("advertId", advertId);
        AppContextHolder.post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("S70001","网络请求失败");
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
                    // Only code 1 counts as success. Any other code goes to the listener, with the
                    // server's message, through ErrorCodes.
                    if(code == 1){
                        // getJSONArray throws JSONException when data is missing or is not an
                        // array, which lands in the S71000 branch below.
                        adData = jsonObject.getJSONArray("data");
                        if(adData != null && adData.length() != 0){
                            // Hands control to the Handler so loadAd starts from currentIndex 0 on
                            // the Handler's thread.
                            handler.sendEmptyMessage(1);
                            return;
                        }else{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(ErrorCodes.builder("S").append(code).toString(),message);
                                }
                            });
                        }
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(ErrorCodes.builder("S").append(code).toString(),message);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError("S71000","解析失败");
                        }
                    });
                }

            }
        });
    }

    public void load(Activity activity, String advertId, OSETVideoListener listener){
        // Forwarded to every network in loadAd; show() sets it back to 0.
        loadType = 1;
        requestAd(activity, advertId, listener);
    }


    public void show(Activity activity, String advertId, OSETVideoListener listener){
        // The same request as load, but 0 is forwarded to the networks instead of 1.
        loadType = 0;
        requestAd(activity,advertId,listener);
    }
}
