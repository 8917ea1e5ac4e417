/*
 * Runs a waterfall over the unit groups that AdManager kept after caps and pacing, trying one at a
 * time with next as the cursor. A subclass's loadAdapter starts the network load, and the answer
 * must come back through onAdapterLoaded or onAdapterLoadFailed. A failure moves to the next unit
 * group; a fill fixes loadedAdapter. On a show, recordShow stamps the show id and feeds the log,
 * the server event, and the cap and pacing counters that later loads check.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.cap.CapManager;
import com.anythink.core.cap.PacingManager;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.EventTracker;
import com.anythink.core.common.util.IdUtil;
import com.anythink.core.common.util.ImpressionUtil;
import com.anythink.core.strategy.PlaceStrategy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One load of a placement: makes each unit group's adapter by reflection and loads it, in the
 * strategy's order, until one fills. Reports the outcome once, through notifyLoaded or
 * notifyLoadFailed (with the last unit group's error).
 */
public abstract class AdLoader {
    /**
     * Holds the caller's context weakly; context is that context's application context, or the
     * SDK's when none was given.
     */
    public WeakReference<Context> activityRef;
    public Context context;
    /**
     * Set by destroy. After that, loadNext and every adapter answer return early, so no further
     * callback reaches the app.
     */
    public boolean destroyed;
    public String placementId;
    /** The app's extras, handed to each adapter with the unit id. */
    public Map<String, Object> localExtra = new HashMap<>();
    /**
     * Holds the first adapter that filled. Once it is set, answers from any adapter are dropped.
     */
    public BaseAdAdapter loadedAdapter;
    public List<?> loadedAds;
    public boolean shown;

    private String requestId;
    private PlaceStrategy strategy;
    private List<PlaceStrategy.UnitGroupInfo> units;
    /**
     * Index of the next unit group in units. It only grows, so each unit group is tried at most
     * once per load.
     */
    private int next;
    private AdError lastError;

    public AdLoader(Context context) {
        activityRef = new WeakReference<>(context);
        this.context = context != null ? context.getApplicationContext() : ATSDK.getContext();
    }

    public void destroy() {
        destroyed = true;
    }

    public abstract void notifyLoaded();

    public abstract void notifyLoadFailed(AdError adError);

    public abstract void loadAdapter(BaseAdAdapter adapter, PlaceStrategy.UnitGroupInfo unitGroupInfo, Map<String, Object> serverExtra);

    public void startLoad(String placementId, String requestId, PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.strategy = strategy;
        this.units = units;
        loadNext();
    }

    private void loadNext() {
        if (destroyed) {
            return;
        }
        if (next >= units.size()) {
            // With units [A, B] and both failing, next reaches 2 and the app gets B's error. An
            // empty list gets the NO_FILL error.
            notifyLoadFailed(lastError != null ? lastError : ErrorCode.getErrorCode(ErrorCode.NO_FILL, "", "no unit group to load"));
            return;
        }
        PlaceStrategy.UnitGroupInfo unit = units.get(next++);
        BaseAdAdapter adapter;
        try {
            // A missing class, a missing no-argument constructor or a throwing constructor all end
            // up here as a null adapter.
            adapter = createAdapter(unit.adapter);
        } catch (Exception e) {
            adapter = null;
        }
        if (adapter == null) {
            lastError = ErrorCode.getErrorCode(ErrorCode.ADAPTER_NOT_FOUND, "", unit.adapter);
            // Moves straight to the next unit group without waiting for any callback.
            loadNext();
            return;
        }
        TrackingInfo trackingInfo = new TrackingInfo(placementId, requestId, strategy.format, unit);
        // Must be set before the load, because show and click reporting read the tracking record
        // back from the adapter.
        adapter.setTrackingInfo(trackingInfo);
        AdManager adManager = AdManager.getAdManager(placementId);
        if (adManager != null) {
            adManager.processUnitGroup(unit, trackingInfo);
        }
        // A fresh copy per unit group, so the unit id written here never reaches localExtra or
        // another adapter's map.
        Map<String, Object> serverExtra = new HashMap<>(localExtra);
        serverExtra.put(Const.UNIT_ID, unit.unitId);
        loadAdapter(adapter, unit, serverExtra);
    }

    /** The unit group's adapter, made by reflection from its class name. */
    public BaseAdAdapter createAdapter(String adapterClass) throws Exception {
        Constructor<?> constructor = Class.forName(adapterClass).getDeclaredConstructor();
        constructor.setAccessible(true);
        return (BaseAdAdapter) constructor.newInstance();
    }

    public void onAdapterLoaded(BaseAdAdapter adapter, List<?> ads) {
        if (destroyed || loadedAdapter != null) {
            return;
        }
        loadedAdapter = adapter;
        loadedAds = ads;
        notifyLoaded();
    }

    public void onAdapterLoadFailed(BaseAdAdapter adapter, AdError adError) {
        if (destroyed || loadedAdapter != null) {
            return;
        }
        lastError = adError;
        loadNext();
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isAdReady() {
        return !destroyed && loadedAdapter != null && !shown;
    }

    /** An impression: its show id, the impression log, the server's event, and the caps and pacing. */
    public void recordShow(BaseAdAdapter adapter) {
        TrackingInfo trackingInfo = adapter.getTrackingInfo();
        long now = System.currentTimeMillis();
        // The show id is built from the same time value that the impression event sends, so the
        // two agree.
        trackingInfo.setShowId(IdUtil.createShowId(trackingInfo.getRequestId(), trackingInfo.getUnitGroupId(), now));
        ImpressionUtil.record(context, trackingInfo);
        EventTracker.getInstance(context).track(4, trackingInfo, now);
        adapter.log(Const.LogKey.IMPRESSION, Const.LogKey.SUCCESS, "");
        CapManager.getInstance(context).recordShow(trackingInfo.getAdFormat(), placementId, trackingInfo.getUnitGroupId());
        PacingManager.recordPlacementShow(placementId);
        PacingManager.getInstance().recordShow(placementId, trackingInfo.getUnitGroupId());
    }

    public void recordClick(BaseAdAdapter adapter) {
        EventTracker.getInstance(context).track(6, adapter.getTrackingInfo());
        adapter.log(Const.LogKey.CLICK, Const.LogKey.SUCCESS, "");
    }
}
