/*
 * One is built each time the loader tries a unit group, then attached to that adapter. Its fields
 * feed the tracking event, the impression log, and the cap and pacing keys.
 */
package com.anythink.core.common.entity;

import com.anythink.core.strategy.PlaceStrategy;

/** Which load, unit group and show an adapter's ad belongs to. */
public class TrackingInfo {
    /**
     * Public and not final, unlike the other fields; AdManager.getNetworkUnitId reads it.
     */
    public String networkUnitId;
    private final String placementId;
    private final String requestId;
    private final String adFormat;
    private final String unitGroupId;
    private final int networkFirmId;
    /**
     * Null until the ad's first impression, when AdLoader.recordShow sets it.
     */
    private String showId;

    public TrackingInfo(String placementId, String requestId, String adFormat, PlaceStrategy.UnitGroupInfo unitGroup) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.adFormat = adFormat;
        this.unitGroupId = unitGroup.unitGroupId;
        this.networkFirmId = unitGroup.networkFirmId;
        this.networkUnitId = unitGroup.unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getUnitGroupId() {
        return unitGroupId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }
}
