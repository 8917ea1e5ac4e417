package com.anythink.core.api;

import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;

/** What the SDK tells the app about the ad behind an event: the adapter's tracking record. */
public class ATAdInfo {
    private final TrackingInfo trackingInfo;

    private ATAdInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public static ATAdInfo fromAdapter(BaseAdAdapter adapter) {
        return new ATAdInfo(adapter == null ? null : adapter.getTrackingInfo());
    }
}
