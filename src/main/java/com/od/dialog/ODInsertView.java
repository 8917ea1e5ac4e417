package com.od.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.od.util.AdConfig;
import com.od.util.AdLogger;
import com.od.util.HttpClient;
import com.od.util.ODData;
import com.od.util.ODListener;
import com.od.util.ResourceUtil;

import java.util.Map;

public class ODInsertView {

    /*展示广告的页面*/
    public Activity activity;
    /*插屏广告监听器*/
    public ODListener listener;

    /**
     * Returns a fresh instance on every call, so each request keeps its own activity, listener and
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
     * Bound to the looper of the thread that creates the instance, so HTTP callbacks post results
     * here to reach that thread. A what 1 message carries an ODData.Data; a what 2 message carries
     * a map with code and message.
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

    public void showInsert(final Activity context, String planId, ODListener odListener) {

        // The emulator and init-failure checks fail fast through onNo, before any state is stored
        // or any request is sent.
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

        // These fields must be set before the request, since the handler reads them when the
        // response arrives.
        this.activity = context;
        this.listener = odListener;
        ResourceUtil.init(context);

        HttpClient.getInstance().request("https://ads.platform.example/adplan/search_plan", planId, 2, new ODInsertView$2(this));

    }

}
