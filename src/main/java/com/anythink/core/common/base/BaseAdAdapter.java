package com.anythink.core.common.base;

import android.util.Log;

import com.anythink.core.common.entity.TrackingInfo;

/** A network's adapter: the loader makes one by reflection for each unit group that it tries. */
public abstract class BaseAdAdapter {
    private TrackingInfo trackingInfo;

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void log(String key, String result, String extra) {
        TrackingInfo info = trackingInfo;
        Log.i(Const.LOG_TAG, key + " " + result + (info == null ? "" : " placement " + info.getPlacementId()
                + " unit group " + info.getUnitGroupId()) + " " + extra);
    }

    /** Releases the network's ad and its views. */
    public abstract void clean();
}
