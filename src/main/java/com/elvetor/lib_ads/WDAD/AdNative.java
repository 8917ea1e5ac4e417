/*
 * Sends a POST with the slot's code id and ad count, parses the JSON answer, and turns each entry
 * of data into an AdNativeExpress that shares the request's slot and context. Every listener call,
 * error or success, is posted to the main thread through one Handler.
 */
package com.elvetor.lib_ads.WDAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvetor.lib_ads.WDAD.Network.HttpUtils;
import com.elvetor.lib_ads.WDAD.Network.IHttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WDAD's ad client: asks WDAD's server (through WDAD's HttpUtils) for the ads of a code id and
 * hands them over as express ads to render. The server answers
 * {"code":0,"data":[{"title","desc","link"}...]}, or a non-zero code and msg. Results arrive on the
 * main thread.
 */
public class AdNative {
    public static final String AD_URL = "https://ads.wdad.example/ad/fetch";

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<AdNativeExpress> ads);
    }

    private final Context mContext;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whatever thread HttpUtils
     * answers on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdNative(Context context) {
        mContext = context;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null codeId into the text null, and adCount defaults to 1 in
        // AdSlot.
        params.put("code_id", String.valueOf(slot.codeId));
        params.put("count", String.valueOf(slot.adCount));
        new HttpUtils(mContext, new IHttpCallBack() {
            @Override
            public void OnHttpErr(int cmd, int code, String message) {
                mHandler.post(() -> listener.onError(code, message));
            }

            @Override
            public void OnHttpRespose(int cmd, int code, String response) {
                JSONObject answer = JSONObject.parseObject(response);
                // A non-zero code is passed to onError together with the server's msg, and no ads
                // are built.
                if (answer.getIntValue("code") != 0) {
                    mHandler.post(() -> listener.onError(answer.getIntValue("code"), answer.getString("msg")));
                    return;
                }
                List<AdNativeExpress> ads = new ArrayList<>();
                JSONArray data = answer.getJSONArray("data");
                // An empty data array yields an empty list, which is still passed to
                // onNativeExpressAdLoad.
                for (int i = 0; i < data.size(); i++) {
                    JSONObject ad = data.getJSONObject(i);
                    ads.add(new AdNativeExpress(mContext, slot, ad.getString("title"), ad.getString("desc"), ad.getString("link")));
                }
                // The list is built off the main thread and only handed over by the post.
                mHandler.post(() -> listener.onNativeExpressAdLoad(ads));
            }
        }, 0).sendPostMessage(AD_URL, params, "utf-8");
    }
}
