/*
 * Initialises the SDK. init clears a preferences file and checks the file-provider setup of each
 * network whose classes are present. It then sets up an optional device-identifier library,
 * records the screen size and app key in AppContextHolder, and fetches the app's network list from
 * the init endpoint. Each entry with a non-empty key goes as a Message to the Handler, which
 * initialises that network if its SDK class loads and saves the key under agency + "_appkey". The
 * splash and reward-video loaders read those saved keys before dispatching to a network.
 */
package com.kc.openset;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.JLibrary;
import com.kc.openset.ad.CsjAdManager;
import com.kc.openset.ad.GdtAdManager;
import com.kc.openset.ad.InMobiAds;
import com.kc.openset.ad.OpenDspAdapter;
import com.kc.openset.ad.SigmobAdManager;
import com.kc.openset.common.AppContextHolder;
import com.kc.openset.log.LogUtil;
import com.kc.openset.util.ErrorCodes;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETSDK {
    public static OSETSDK instance;
    public Context context;

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the OSETSDK
     * instance; the per-network inits happen there, not on the HTTP callback thread. Each
     * message's obj is one JSONObject entry from the init response.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject)msg.obj;
            String agency = jsonObject.optString("advertisingAgency");
            String appKey = jsonObject.optString("key");
            String token = jsonObject.optString("token");
            // Each case first probes a class with Class.forName. If the class is missing, or the
            // init call throws, the catch returns before the key is saved, so no _appkey is stored
            // for that network. Two cases only probe and do no init. An agency matching no case
            // skips the switch and still has its key saved.
            switch (agency) {
                case "guangdiantong":
                    try {
                        Class.forName("com.qq.e.ads.splash.SplashAD");
                        GdtAdManager.getInstance().initSdk(context, appKey);
                    } catch (Exception ignored) {return;}
                    break;

                case "chuanshanjia":
                    try {
                        Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                        CsjAdManager.getInstance().init(context, appKey);
                    } catch (Exception ignored) {return;}
                    break;

                case "sigmob":
                    try {
                        Class.forName("com.sigmob.windad.WindAds");
                        // This network also receives the entry's token field, which no other init
                        // call uses.
                        SigmobAdManager.getInstance().initSdk(context, appKey, token);
                    } catch (Exception ignored) {return;}
                    break;

                case "feima":
                    try {
                        Class.forName("com.callarex.ad.RewardVideoAd");
                    } catch (Exception ignored) {return;}
                    break;
                case "gerui":
                    try {
                        Class.forName("com.maplehaze.adsdk.video.RewardVideoAd");
                    } catch (Exception ignored) {return;}
                    break;

                case "inmobi":
                    try {
                        Class.forName("com.inmobi.sdk.InMobiSdk");
                        InMobiAds.getInstance().init(context, appKey);
                    } catch (Exception ignored) {return;}
                    break;

                case "opendsp":
                    try {
                        Class.forName("com.od.OpenDsp");
                        OpenDspAdapter.getInstance().init(context, appKey);
                    } catch (Exception ignored) {return;}
                    break;
            }
            // The loaders in the splash and reward-video classes build this same key name to look
            // up the app key.
            String appAgencyKey = agency + "_appkey";
            AppContextHolder.saveValue(context,appAgencyKey,appKey);
        }
    };

    /**
     * Sets AppContextHolder.appKey, which the sequence requests send, and starts the request that
     * saves the per-network app keys. It returns early, doing neither, if a file-provider check
     * fails.
     */
    public void init(Context context, String appKey){
        // Removes every entry in this preferences file, synchronously through commit, so nothing
        // from an earlier run remains in it when new values are saved.
        SharedPreferences sp = context.getSharedPreferences(ErrorCodes.builder("adxintegration").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        boolean isErrorProvider = false;
        File patchFile;
        try {
            // Builds a path under the app's external files directory; the file is only passed to
            // the provider checks below.
            String path = context.getExternalFilesDir("OD") + "/";
            patchFile = new File(path + "111.apk");
            //判断 依赖 Class 是否存在 ，如果不存在也不影响程序正常运行
            try {
                // Class.forName throws when a network's SDK is absent, and the catch then skips
                // that network's check, so only bundled networks can fail here. Any single failed
                // check sets isErrorProvider.
                Class.forName("com.qq.e.ads.splash.SplashAD");
                if(!GdtAdManager.getInstance().checkFileProvider(context, patchFile)){
                    isErrorProvider = true;
                }
            } catch (Exception ignored) {}

            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                if(!CsjAdManager.getInstance().checkFileProvider(context, patchFile)){
                    isErrorProvider = true;
                }
            } catch (Exception ignored) {}

            try {
                Class.forName("com.sigmob.windad.WindAds");
                if(!SigmobAdManager.getInstance().checkFileProvider(context, patchFile)){
                    isErrorProvider = true;
                }
            } catch (Exception ignored) {}

            try {
                Class.forName("com.od.OpenDsp");
                if(!OpenDspAdapter.getInstance().isFileProviderConfigured(context, patchFile)){
                    isErrorProvider = true;
                }
            } catch (Exception ignored) {}
        } catch (Exception e) {}

        // A provider problem for any present network stops init here, so no screen size, app key
        // or network keys are recorded.
        if(isErrorProvider){
            LogUtil.error("initError", "初始化失败");
            return;
        }
        //这里和移动安全联盟的SDK交互
        try {
            // All four classes must load before InitEntry is called; if any is missing, the step
            // is skipped without error.
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class.forName("com.bun.miitmdid.core.ErrorCode");
            Class.forName("com.bun.supplier.IIdentifierListener");
            Class.forName("com.bun.supplier.IdSupplier");
            JLibrary.InitEntry(context);
        } catch (Exception ignored) {}

        // The screen size in pixels is read from application resources and kept in static fields
        // of AppContextHolder.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        AppContextHolder.screenWidth = dm.widthPixels;
        AppContextHolder.screenHeight = dm.heightPixels;
        AppContextHolder.appKey = appKey;
        this.context = context;
        final String url = "https://ads.service.example/app/init/" + appKey;
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error("httpresponse", "初始化请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseText = response.body().string();
                    LogUtil.info("httpresponse", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    int code = jsonObject.optInt("code");
                    // Only code 1 is handled. Other codes save no network keys, and parse or read
                    // errors only print a stack trace.
                    if(code == 1){
                        JSONArray data = jsonObject.optJSONArray("data");
                        if(data != null){
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject entry = data.getJSONObject(i);
                                String appKey = entry.optString("key");
                                // Entries without a key are dropped here, so the Handler never
                                // sees them. Example: data [{"key":"a"},{"key":""}] sends one
                                // message.
                                if (!TextUtils.isEmpty(appKey)) {
                                    Message msg = new Message();
                                    // data.get(i) is the same object as entry, which is why the
                                    // Handler can cast obj back to JSONObject.
                                    msg.obj = data.get(i);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

            }
        };

        // 创建一个OkHttpClient实例
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .build();

        // 创建一个Request对象
        Request request = new Request.Builder()
                .url(url).addHeader("token", "YOUR_API_TOKEN")
                .get()
                .build();

        //发送请求
        client.newCall(request).enqueue(callback);
    }

    /**
     * 用来给开发者们设置日志模式
     * @param isDebug 建议传入应用的编译模式
     */
    public void setIsDebug(boolean isDebug){
        // A static flag, so it changes LogUtil output for the whole process.
        LogUtil.isDebug = isDebug;
    }

    /**
     * Lazily creates the shared instance. Because the Handler field binds at construction and the
     * no-argument Handler throws on a thread without a Looper, the first call must come from a
     * thread that has one, such as the main thread.
     */
    public static OSETSDK getInstance() {
        if (instance == null) {
            instance = new OSETSDK();
        }
        return instance;
    }
}
