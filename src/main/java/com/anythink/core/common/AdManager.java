package com.anythink.core.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.cap.CapManager;
import com.anythink.core.cap.PacingManager;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.util.task.TaskManager;
import com.anythink.core.strategy.PlaceStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One per placement: fetches the placement's strategy, applies its caps and pacing, and hands the
 * unit groups left to the format's loader (adLoader), which reports the load's outcome itself.
 */
public abstract class AdManager {
    private static final Map<String, AdManager> managers = new HashMap<>();

    public Context context;
    public String placementId;
    public AdLoader adLoader;
    public View adView;
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    public interface LoadCallback {
        /** The strategy came and the placement may load: start the format's loader on these unit groups. */
        void onStartLoad(String requestId, PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units);

        /** A loaded ad that has not been shown is still there; no load started. */
        void onLoaded();

        /** Failed before any loader started: no init, no strategy, or capped or paced. */
        void onLoadFailed(AdError adError);
    }

    public AdManager(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
    }

    public static AdManager getAdManager(String placementId) {
        synchronized (managers) {
            return managers.get(placementId);
        }
    }

    public static void putAdManager(String placementId, AdManager adManager) {
        synchronized (managers) {
            managers.put(placementId, adManager);
        }
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The network's unit id of the ad that the current loader holds, "" without one. */
    public String getNetworkUnitId() {
        AdLoader loader = adLoader;
        BaseAdAdapter adapter = loader == null ? null : loader.loadedAdapter;
        TrackingInfo info = adapter == null ? null : adapter.getTrackingInfo();
        return info == null ? "" : info.networkUnitId;
    }

    /** Called for each unit group as its adapter is about to load; formats that need nothing keep this. */
    public void processUnitGroup(PlaceStrategy.UnitGroupInfo unitGroupInfo, TrackingInfo trackingInfo) {
    }

    /**
     * Loads the placement. With useReadyAd, an ad that the loader holds and has not shown answers
     * onLoaded at once. An empty requestId gets a new one.
     */
    public void loadAd(View adView, String requestId, final String placementId, boolean useReadyAd, final LoadCallback callback) {
        AdLoader loader = adLoader;
        if (useReadyAd && loader != null && loader.isAdReady()) {
            callback.onLoaded();
            return;
        }
        if (ATSDK.getContext() == null) {
            callback.onLoadFailed(ErrorCode.getErrorCode(ErrorCode.NOT_INIT, "", "ATSDK.init has not run"));
            return;
        }
        final String id = requestId == null || requestId.isEmpty() ? UUID.randomUUID().toString() : requestId;
        TaskManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                final List<PlaceStrategy.UnitGroupInfo> units = new ArrayList<>();
                PlaceStrategy fetched = null;
                AdError failure;
                try {
                    fetched = PlaceStrategy.fetch(ATSDK.getAppId(), ATSDK.getAppKey(), placementId);
                    failure = checkCaps(fetched, placementId, units);
                } catch (Exception e) {
                    failure = ErrorCode.getErrorCode(ErrorCode.SERVER_ERROR, "", e.getMessage());
                }
                final PlaceStrategy strategy = fetched;
                final AdError error = failure;
                MainThreadRunner.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onLoadFailed(error);
                        } else {
                            callback.onStartLoad(id, strategy, units);
                        }
                    }
                });
            }
        });
    }

    /** The error when the placement is past its cap or inside its pacing; else fills units with the unit groups not past theirs. */
    private AdError checkCaps(PlaceStrategy strategy, String placementId, List<PlaceStrategy.UnitGroupInfo> units) {
        CapManager caps = CapManager.getInstance(context);
        if (caps.isCapped(strategy.format, placementId, null, strategy.capDay)) {
            return ErrorCode.getErrorCode(ErrorCode.PLACEMENT_CAPPED, "", "placement " + placementId + " had its " + strategy.capDay + " shows today");
        }
        if (PacingManager.isPlacementPaced(placementId, strategy.pacing)) {
            return ErrorCode.getErrorCode(ErrorCode.PLACEMENT_PACED, "", "placement " + placementId + " showed less than " + strategy.pacing + " ms ago");
        }
        for (PlaceStrategy.UnitGroupInfo unit : strategy.units) {
            if (!caps.isCapped(strategy.format, placementId, unit.unitGroupId, unit.capDay)
                    && !PacingManager.getInstance().isPaced(placementId, unit.unitGroupId, unit.pacing)) {
                units.add(unit);
            }
        }
        return null;
    }
}
