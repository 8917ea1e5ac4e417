package com.od.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's calls to its server, all form POSTs: device registration, the plan (ad) request with
 * planId and adType (0 splash, 1 banner, 2 interstitial, 3 full-screen, 4 reward, 5 native), and
 * the show / click events of an impression. Every call carries deviceId and appId.
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        Map<String, Object> all = new HashMap<>();
        all.put("deviceId", AdConfig.deviceId);
        all.put("appId", AdConfig.advertisingId);
        all.putAll(params);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }

    public void post(String url, String planId, int adType, Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("adType", adType);
        post(url, params, callback);
    }

    /** Fire and forget: the reply is only logged. */
    public void reportEvent(String url, ODData.Data data) {
        Map<String, Object> params = new HashMap<>();
        params.put("impId", data.getImpId());
        post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.getInstance().log("odhttpresponse", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AdLogger.getInstance().log("odhttpresponse", response.body().string());
            }
        });
    }
}
