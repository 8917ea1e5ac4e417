package com.od.dialog;

import android.os.Message;

import com.od.util.AdLogger;
import com.od.util.ODData;
import com.od.util.ODJSONHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp callback for the interstitial plan request. It runs off the calling thread, so every
 * outcome goes to the view's handler as a message instead of touching views directly.
 */
public final class ODInsertView$2 implements Callback {

    public ODInsertView$2(final ODInsertView insertView) {
        super();
        this.insertView = insertView;
    }

    @Override
    public final void onFailure(final Call call, final IOException ex) {
        // A network failure is reported as code 70001 with the exception's message.
        AdLogger.getInstance().log("odhttpresponse", ex.getMessage());
        final Message message = new Message();
        message.what = 2;
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", 70001);
        map.put("message", ex.getMessage());
        message.obj = map;
        ODInsertView.getHandler(this.insertView).sendMessage(message);
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        try {
            // OkHttp's string() consumes the body, so it is read only once here.
            final String body = response.body().string();
            AdLogger.getInstance().log("odhttpresponse", body);
            final ODData odData = ODJSONHelper.parseObject(
                    new JSONObject(body), ODData.class);
            // Success needs both code 1 and non-null data. Anything else forwards the server's own
            // code and message to onNo.
            if (odData.getCode() == 1
                    && odData.getData() != null) {
                final Message message = new Message();
                message.obj = odData.getData();
                message.what = 1;
                ODInsertView.getHandler(this.insertView).sendMessage(message);
            } else {
                final Message message = new Message();
                message.what = 2;
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", odData.getCode());
                map.put("message", odData.getMessage());
                message.obj = map;
                ODInsertView.getHandler(this.insertView).sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            final Message message = new Message();
            message.what = 2;
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", 70008);
            map.put("message", "od:IOException获取数据失败，请联系开发人员");
            message.obj = map;
            ODInsertView.getHandler(this.insertView).sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            final Message message = new Message();
            message.what = 2;
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", 70008);
            map.put("message", "od:JSONException数据解析失败，请联系开发人员");
            message.obj = map;
            ODInsertView.getHandler(this.insertView).sendMessage(message);
        }
    }

    public final ODInsertView insertView;
}
