/*
 * Sends one form POST per event to the server's track endpoint. The caller's thread builds the
 * form from the tracking record and a TaskManager thread sends it, so track returns at once. A
 * failed send is only logged and never retried. The single instance keeps the application context
 * of its first caller.
 */
package com.anythink.core.common.track;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.util.HttpUtil;
import com.anythink.core.common.util.task.TaskManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Sends an ad's events (4: impression, 6: click) to the SDK's server. */
public final class EventTracker {
    private static EventTracker instance;
    private final Context context;

    private EventTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    public void track(int type, TrackingInfo trackingInfo) {
        track(type, trackingInfo, System.currentTimeMillis());
    }

    public void track(int type, TrackingInfo trackingInfo, long time) {
        // Without a tracking record no event is sent, for example for an adapter that the loader
        // never prepared.
        if (trackingInfo == null) {
            return;
        }
        // Insertion order keeps the fields in this order in the body. show_id is null before an
        // impression, and HttpUtil sends that as the text null.
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("type", String.valueOf(type));
        form.put("time", String.valueOf(time));
        form.put("package", context.getPackageName());
        form.put("placement_id", trackingInfo.getPlacementId());
        form.put("request_id", trackingInfo.getRequestId());
        form.put("unit_group_id", trackingInfo.getUnitGroupId());
        form.put("network_unit_id", trackingInfo.networkUnitId);
        form.put("show_id", trackingInfo.getShowId());
        TaskManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtil.post(Const.API_URL + "track", form);
                } catch (IOException e) {
                    Log.w(Const.LOG_TAG, "tracking failed: " + e);
                }
            }
        });
    }
}
