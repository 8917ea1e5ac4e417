package com.elvetor.lib_ads.WDAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WDAD's ad client: asks WDAD's server for the ads of a code id and hands them over as express ads
 * to render. The server answers {"code":0,"data":[{"title","desc","link"}...]}, or a non-zero code
 * and msg. Results arrive on the main thread.
 */
public class AdNative {
    public static final String AD_URL = "https://ads.wdad.example/ad/fetch";

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<AdNativeExpress> ads);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdNative(Context context) {
        mContext = context;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        FormBody body = new FormBody.Builder()
                .add("code_id", String.valueOf(slot.codeId))
                .add("count", String.valueOf(slot.adCount))
                .build();
        CLIENT.newCall(new Request.Builder().url(AD_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> listener.onError(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    mHandler.post(() -> listener.onError(response.code(), response.message()));
                    return;
                }
                JSONObject answer = JSONObject.parseObject(response.body().string());
                if (answer.getIntValue("code") != 0) {
                    mHandler.post(() -> listener.onError(answer.getIntValue("code"), answer.getString("msg")));
                    return;
                }
                List<AdNativeExpress> ads = new ArrayList<>();
                JSONArray data = answer.getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    JSONObject ad = data.getJSONObject(i);
                    ads.add(new AdNativeExpress(mContext, slot, ad.getString("title"), ad.getString("desc"), ad.getString("link")));
                }
                mHandler.post(() -> listener.onNativeExpressAdLoad(ads));
            }
        });
    }
}
