/*
 * Fetches one full-screen video ad for an ad space, then opens the playback activity with it.
 * showFullScreenVideo checks two AdConfig flags and stores the listener in the static
 * AdConfig.videoListener. It then posts the space id with type 3, and keeps the returned data only
 * when the reply has code 1 and a data object, signalling onLoad. showAd must be called after that
 * onLoad, and hands the kept data to ODRewardVideoActivity with isFull set to true. Because the
 * listener is static and ODRewardVideo writes the same field, whichever class requested last
 * receives every later callback, including those fired by the activity.
 */
package com.od.reward;

import android.app.Activity;
import android.content.Intent;

import com.od.util.AdConfig;
import com.od.util.AdLogger;
import com.od.util.HttpClient;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;
import com.od.util.ODVideoListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ODFullScreenVideo {

    /**
     * Lazily created single instance, so the data it holds lasts across calls and showAd replays
     * the last loaded ad until another successful load replaces it.
     */
    private static ODFullScreenVideo instance;
    private ODData.Data data;

    public static ODFullScreenVideo getInstance() {
        if (instance == null) {
            instance = new ODFullScreenVideo();
        }
        return instance;
    }


    public void showFullScreenVideo(final String adSpaceId, final ODVideoListener videoListener) {


        // Both early exits report through the passed listener (codes 70009 and 70010) before the
        // shared listener is replaced, and no request is sent.
        if (AdConfig.isEmulator) {
            AdLogger.getInstance().error("dspInitError", "模拟器不能展示广告");
            videoListener.onNo(70009, "模拟器不能展示广告");
            return;
        }
        if (AdConfig.initFailed) {
            AdLogger.getInstance().error("dspInitError", "初始化失败了，不能调用广告");
            videoListener.onNo(70010, "初始化失败了，不能调用广告");
            return;
        }
        // Stored statically rather than only captured, because the callbacks below and the
        // playback activity both report through AdConfig.videoListener.
        AdConfig.videoListener = videoListener;

        // The type argument 3 is what sets this request apart from the rewarded one, which sends
        // 4.
        HttpClient.getInstance().post("https://api.adserver.example/adplan/search_plan", adSpaceId, 3, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                AdConfig.videoListener.onNo(70001, "od网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // Reading the body may throw IOException, which is reported below with the
                    // same code 70008 as a parse failure.
                    String body = response.body().string();
                    AdLogger.getInstance().log("odhttpresponse", body);

                    ODData odData = ODJSONHelper.parseObject(new JSONObject(body), ODData.class);

                    // A code of 1 alone is not enough; without a data object the server's own code
                    // and message go to onNo.
                    if (odData.getCode() == 1 && odData.getData() != null) {

                        // A failed reply leaves any earlier data untouched, so showAd would still
                        // open the previous ad.
                        data = odData.getData();
                        AdConfig.videoListener.onLoad();

                    } else {

                        AdConfig.videoListener.onNo(odData.getCode(), odData.getMessage());

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    AdConfig.videoListener.onNo(70008, "IOException获取数据失败，请联系开发人员");

                } catch (JSONException e) {
                    e.printStackTrace();
                    AdConfig.videoListener.onNo(70008, "JSONException数据解析失败，请联系开发人员");

                }

            }
        });

    }

    /**
     * When nothing has loaded this only logs an error; no listener callback is made.
     */
    public void showAd(Activity activity) {
        if (data != null) {
            Intent proxyIntent = new Intent(activity, ODRewardVideoActivity.class);
            proxyIntent.putExtra("data", data);
            // True lets the activity show the skip button once its countdown passes zero.
            proxyIntent.putExtra("isFull", true);
            activity.startActivity(proxyIntent);

        } else {
            AdLogger.getInstance().error("odError", "请先执行showFullScreenVideo方法，且等待onLoad回调执行成功");
        }
    }

}
