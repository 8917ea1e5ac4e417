package com.anythink.core.cap;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The time of the last show of each placement and unit group, for the pacing between shows. */
public final class PacingManager {
    private static final PacingManager instance = new PacingManager();
    private static final Map<String, Long> placementShows = new ConcurrentHashMap<>();
    private final Map<String, Long> unitGroupShows = new ConcurrentHashMap<>();

    public static PacingManager getInstance() {
        return instance;
    }

    public static void recordPlacementShow(String placementId) {
        placementShows.put(placementId, SystemClock.elapsedRealtime());
    }

    public void recordShow(String placementId, String unitGroupId) {
        unitGroupShows.put(placementId + "/" + unitGroupId, SystemClock.elapsedRealtime());
    }

    /** Whether the placement was shown less than pacing ms ago; 0 is no pacing. */
    public static boolean isPlacementPaced(String placementId, long pacing) {
        return within(placementShows.get(placementId), pacing);
    }

    public boolean isPaced(String placementId, String unitGroupId, long pacing) {
        return within(unitGroupShows.get(placementId + "/" + unitGroupId), pacing);
    }

    private static boolean within(Long lastShow, long pacing) {
        return pacing > 0 && lastShow != null && SystemClock.elapsedRealtime() - lastShow < pacing;
    }
}
