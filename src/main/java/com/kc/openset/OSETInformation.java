/*
 * show resets the shared fields, fetches the ad sequence and posts to a main-thread Handler that
 * runs loadAd from currentIndex. loadAd passes the first usable entry to its network together with
 * errorListener, and a failure there posts to the Handler again, so the walk resumes after the
 * failed entry. The fields serve one request at a time, so a new show replaces an earlier one's
 * activity, listener and sizes.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.CsjAdManager;
import com.kc.openset.ad.GdtAdManager;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.common.AppContextHolder;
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

/**
 * Shared instance that fetches the ad sequence for an advert id and asks each network in turn for
 * count feed views of the given size (pixels; 0 lets the network choose), until one answers
 * through loadSuccess. A network failure continues with the next entry, as OSETSplash does.
 */
public class OSETInformation {
    public static OSETInformation instance;
    public int currentIndex = 0;
    public Activity activity;
    public JSONArray adList;
    public OSETInformationListener listener;
    public int width, height, count;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, resumes the walk at currentIndex on the main
            // thread.
            loadAd(adList, currentIndex);
        }
    };

    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            handler.sendEmptyMessage(1);
        }
    };

    public static OSETInformation getInstance() {
        if (instance == null) {
            instance = new OSETInformation();
        }
        return instance;
    }

    /**
     * Dispatches the first entry from index on that has a key and a stored app key for its
     * agency; S70002 when none is left.
     */
    public final void loadAd(JSONArray adList, int index) {
        for (int i = index; i < adList.length(); i++) {
            JSONObject data = adList.optJSONObject(i);
            // Advanced before the dispatch, so a failure resumes one entry later. For example, if
            // entry 0 is skipped and entry 1 is dispatched, currentIndex is 2; a failure of entry
            // 1 then runs loadAd from 2, which ends with S70002 on a two-entry list.
            currentIndex = i + 1;
            String agency = data.optString("advertisingAgency");
            String key = data.optString("key");
            if (TextUtils.isEmpty(key) || AppContextHolder.getValue(activity, agency + "_appkey").equals("")) {
                continue;
            }
            // An agency with no case here matches nothing, so the loop moves on to the next entry.
            switch (agency) {
                case "chuanshanjia":
                    CsjAdManager.getInstance().loadInformation(activity, width, height, count, key, listener, errorListener);
                    return;
                case "guangdiantong":
                    // Only this network gets the sizes converted with px2dp; the others receive
                    // pixels, and opendsp gets the width alone.
                    GdtAdManager.getInstance().loadNativeExpressAd(activity, AppContextHolder.px2dp(activity, width), AppContextHolder.px2dp(activity, height), count, key, listener, errorListener);
                    return;
                case "opendsp":
                    OpenDspAdapter.getInstance().showInformation(activity, width, key, count, listener, errorListener);
                    return;
            }
        }
        listener.onError("S70002", "未能匹配到合适的广告");
    }

    public void show(Activity activity, int width, int height, String advertId, int count, OSETInformationListener listener) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.count = count;
        this.listener = listener;
        // Reset so a new call starts from the first entry of the new sequence.
        currentIndex = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppContextHolder.appKey);
        map.put("advertId", advertId);
        AppContextHolder.post("https://ads.service.example/ad/sdk/sequence", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error("S70001", "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    int code = jsonObject.optInt("code");
                    adList = jsonObject.optJSONArray("data");
                    // Only code 1 with a non-empty data array starts the walk, and the Handler
                    // moves it to the main thread.
                    if (code == 1 && adList != null && adList.length() != 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // Otherwise the error code is built from S and the server's code, and the
                        // message is the server's.
                        error(ErrorCodes.builder("S").append(code).toString(), jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    error("S71000", "解析失败");
                }
            }
        });
    }

    private void error(final String code, final String message) {
        // Runs onError on the activity's UI thread, since the HTTP callback may come on another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }
}
