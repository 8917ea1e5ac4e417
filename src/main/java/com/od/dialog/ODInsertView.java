/*
 * Requests an interstitial ad for a plan id and, on success, shows it in an InsertDialog over the
 * host activity. showInsert first turns away emulator runs and failed initialization, then stores
 * the activity and listener and posts the request. The HTTP callback turns every outcome into a
 * message for handler: code 1 carries the ad data, and code 2 carries a map with an error code and
 * text. handler then opens the dialog or calls onNo.
 */
package com.od.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.od.util.AdConfig;
import com.od.util.AdLogger;
import com.od.util.HttpClient;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;
import com.od.util.ODListener;
import com.od.util.ResourceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ODInsertView {

    /*展示广告的页面*/
    public Activity activity;
    /*插屏广告监听器*/
    public ODListener listener;

    /**
     * A new instance is returned on every call, so each caller has its own activity, listener and
     * handler.
     */
    public static synchronized ODInsertView getInstance() {
        return new ODInsertView();
    }

    public static Activity getActivity(ODInsertView view) {
        return view.activity;
    }

    public static ODListener getListener(ODInsertView view) {
        return view.listener;
    }

    public static Handler getHandler(ODInsertView view) {
        return view.handler;
    }


    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates this
     * object. That lets the HTTP callback hand its results to that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    //如果页面还活着
                    if (!activity.isDestroyed()) {
                        //获取广告信息成功，开始展示弹框广告
                        new InsertDialog(activity, listener, (ODData.Data) msg.obj).show();
                    }
                    break;
                case 2:
                    Map<String, Object> map = (Map) msg.obj;
                    //获取广告信息失败
                    listener.onNo((Integer) map.get("code"), (String) map.get("message"));
                    break;
            }
        }

    };

    /**
     * The emulator and init-failed checks reply through odListener directly, with codes 70009 and
     * 70010, and leave the fields untouched.
     */
    public void showInsert(final Activity context, String planId, ODListener odListener) {

        if (AdConfig.isEmulator) {
            AdLogger.getInstance().error("odInitError", "模拟器不能展示广告");
            odListener.onNo(70009, "od模拟器不能展示广告");
            return;
        }

        /*初始化失败了，则不能调用*/
        if (AdConfig.initFailed) {
            AdLogger.getInstance().error("odInitError", "初始化失败了，不能调用广告");
            odListener.onNo(70010, "od初始化失败了，不能调用广告");
            return;
        }

        // These are stored before the request so the handler can use them when the response
        // message arrives. Calling again on the same instance before then replaces them.
        this.activity = context;
        this.listener = odListener;
        ResourceUtil.init(context);

        // A transport failure maps to code 70001 with the exception text.
        HttpClient.getInstance().post("https://ads.platform.example/adplan/search_plan", planId, 2, new Callback() {
            @Override
            public final void onFailure(final Call call, final IOException ex) {
                AdLogger.getInstance().log("odhttpresponse", ex.getMessage());
                final Message message = new Message();
                message.what = 2;
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", 70001);
                map.put("message", ex.getMessage());
                message.obj = map;
                handler.sendMessage(message);
            }

            @Override
            public final void onResponse(final Call call, final Response response) {
                try {
                    // Reading the body can throw IOException and parsing can throw JSONException.
                    // Both land in the catches below and report code 70008.
                    final String body = response.body().string();
                    AdLogger.getInstance().log("odhttpresponse", body);
                    final ODData odData = ODJSONHelper.parseObject(
                            new JSONObject(body), ODData.class);
                    // Only code 1 with non-null data counts as success. For example, code 1 with
                    // null data reaches onNo as code 1 with the server's message.
                    if (odData.getCode() == 1
                            && odData.getData() != null) {
                        final Message message = new Message();
                        message.obj = odData.getData();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        final Message message = new Message();
                        message.what = 2;
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("code", odData.getCode());
                        map.put("message", odData.getMessage());
                        message.obj = map;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    final Message message = new Message();
                    message.what = 2;
                    final Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 70008);
                    map.put("message", "od:IOException获取数据失败，请联系开发人员");
                    message.obj = map;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    final Message message = new Message();
                    message.what = 2;
                    final Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 70008);
                    map.put("message", "od:JSONException数据解析失败，请联系开发人员");
                    message.obj = map;
                    handler.sendMessage(message);
                }
            }
        });

    }

}
