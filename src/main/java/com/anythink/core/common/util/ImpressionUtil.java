/*
 * Writes one info line to the Android log per impression, with show id, placement, network unit id
 * and app package. It sends nothing to the server.
 */
package com.anythink.core.common.util;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.TrackingInfo;

public final class ImpressionUtil {
    /** Writes the impression to the SDK's log. */
    public static void record(Context context, TrackingInfo trackingInfo) {
        Log.i(Const.LOG_TAG, "impression " + trackingInfo.getShowId() + " placement " + trackingInfo.getPlacementId()
                + " unit " + trackingInfo.networkUnitId + " in " + context.getPackageName());
    }

    private ImpressionUtil() {
    }
}
