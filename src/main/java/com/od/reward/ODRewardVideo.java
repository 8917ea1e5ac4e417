/*
 * Fetches one rewarded video ad for an ad space, then opens the playback activity with it.
 * showReward checks AdConfig's emulator and init-failure flags, stores the listener in the static
 * AdConfig.videoListener, and posts the space id with type 4. A reply with code 1 and a data
 * object is kept, and onLoad is called. Any other reply passes its own code and message to onNo.
 * showAd must follow that onLoad; it sends the kept data to ODRewardVideoActivity with isFull
 * false. ODFullScreenVideo writes the same static listener, so the most recent request from either
 * class gets all events.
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

public class ODRewardVideo {

    /**
     * Single lazily created instance; its data stays in place between calls and is only replaced
     * by a later successful load.
     */
    private static ODRewardVideo instance;
    private ODData.Data data;


    public static ODRewardVideo getInstance() {
        if (instance == null) {
            instance = new ODRewardVideo();
        }
        return instance;
    }

    public void showReward(final String adSpaceId, final ODVideoListener videoListener) {


        // These checks answer through the listener argument with codes 70009 or 70010 and return
        // before any request is sent or the shared listener changes.
        if (AdConfig.isEmulator) {
            AdLogger.getInstance().error("dspInitError", "模拟器不能展示广告");
            videoListener.onNo(70009, "od模拟器不能展示广告");
            return;
        }
        if (AdConfig.initFailed) {
            AdLogger.getInstance().error("dspInitError", "初始化失败了，不能调用广告");
            videoListener.onNo(70010, "od初始化失败了，不能调用广告");
            return;
        }
        // The HTTP callbacks and the playback activity read this static field, not the argument,
        // to report events.
        AdConfig.videoListener = videoListener;

        // Type 4 marks a rewarded request; the full-screen variant sends 3 to the same endpoint.
        HttpClient.getInstance().post("https://api.adserver.example/adplan/search_plan", adSpaceId, 4, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                AdConfig.videoListener.onNo(70001, "od网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // Body read failures and malformed JSON both end in onNo with code 70008, told
                    // apart only by the message.
                    String body = response.body().string();
                    AdLogger.getInstance().log("odhttpresponse", body);

                    ODData odData = ODJSONHelper.parseObject(new JSONObject(body), ODData.class);

                    // Requires both success code 1 and a non-null data object before signalling
                    // onLoad.
                    if (odData.getCode() == 1 && odData.getData() != null) {
                        data = odData.getData();
                        AdConfig.videoListener.onLoad();

                    } else {

                        AdConfig.videoListener.onNo(odData.getCode(), odData.getMessage());

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    AdConfig.videoListener.onNo(70008, "od:IOException获取数据失败，请联系开发人员");

                } catch (JSONException e) {
                    e.printStackTrace();
                    AdConfig.videoListener.onNo(70008, "od:JSONException数据解析失败，请联系开发人员");

                }

            }
        });

    }

    /**
     * Without loaded data this only logs; the caller receives no callback.
     */
    public void showAd(Activity activity) {
        if (data != null) {
            Intent proxyIntent = new Intent(activity, ODRewardVideoActivity.class);
            proxyIntent.putExtra("data", data);
            // False means the activity never shows the skip button, so the video runs to its end
            // unless playback fails.
            proxyIntent.putExtra("isFull", false);
            activity.startActivity(proxyIntent);

        } else {
            AdLogger.getInstance().error("odError", "请先执行showReward方法，且等待onLoad回调执行成功");
        }
    }

}
