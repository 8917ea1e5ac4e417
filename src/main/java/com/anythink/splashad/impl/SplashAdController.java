/*
 * Loads a splash placement's adapters through the shared AdLoader flow and turns adapter events
 * into app listener calls. load stores the container and splash view, then calls startLoad. For
 * each unit group, loadAdapter hands a CustomSplashAdapter to SplashAdLoader with splashListener,
 * and that listener's loaded and failed callbacks feed back into AdLoader. Show, click and dismiss
 * events update tracking, logs, capping and pacing before reaching the listener. The destroyed
 * flag inherited from AdLoader stops show and click handling after destroy.
 */
package com.anythink.splashad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.cap.CapManager;
import com.anythink.core.cap.PacingManager;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.base.MainThreadRunner;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.EventTracker;
import com.anythink.core.common.util.IdUtil;
import com.anythink.core.common.util.ImpressionUtil;
import com.anythink.core.common.util.task.TaskManager;
import com.anythink.core.strategy.PlaceStrategy;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.impl.loader.SplashAdLoader;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.List;
import java.util.Map;

public final class SplashAdController extends AdLoader {

    public ViewGroup container;
    public View splashView;
    public ATSplashAdListener listener;
    public CustomSplashAdapter splashAdapter;

    /**
     * Set on the first dismissal, so a repeated dismiss event logs the close and notifies the
     * listener only once.
     */
    public boolean dismissed;

    public SplashAdController(Context context) {
        super(context);
    }

    private void setListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void destroy() {
        clearViews();
        super.destroy();
    }

    /**
     * Hides the container rather than removing it, lets the adapter clean up, then drops the view
     * references so they are not held after teardown.
     */
    public final void clearViews() {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }

        if (splashAdapter != null) {
            splashAdapter.clean();
        }
        container = null;
        splashView = null;
    }

    @Override
    public final void notifyLoaded() {
        // Posted so the app listener runs on the main thread, whichever thread reported the load.
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });

    }

    @Override
    public final void notifyLoadFailed(final AdError adError) {
        MainThreadRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                clearViews();
                if (listener != null) {
                    listener.onNoAdError(adError);
                }
                // Once the listener is cleared, later events from this controller reach no app
                // code.
                listener = null;
            }
        });

    }

    @Override
    public final void loadAdapter(BaseAdAdapter adapter, PlaceStrategy.UnitGroupInfo unitGroupInfo, Map<String, Object> serverExtra) {
        // Adapters of other types are ignored. If the held context is not an Activity, the failure
        // is reported as NO_ACTIVITY.
        if (adapter instanceof CustomSplashAdapter) {
            if (activityRef.get() instanceof Activity) {
                SplashAdLoader.loadSplashAd((Activity) activityRef.get(), container, splashView, (CustomSplashAdapter) adapter, serverExtra, splashListener);
            } else {
                onAdapterLoadFailed(adapter, ErrorCode.getErrorCode(ErrorCode.NO_ACTIVITY, "", "a splash needs an Activity"));
            }
        }
    }

    public final void load(final ViewGroup container, final View splashView,
                       final String placementId, final String requestId, final PlaceStrategy strategy, List<PlaceStrategy.UnitGroupInfo> units) {
        // These must be set before startLoad, because loadAdapter passes container and splashView
        // on to each adapter load.
        this.container = container;
        this.splashView = splashView;
        super.startLoad(placementId, requestId, strategy, units);
    }

    private void dismissAd() {
        if (!dismissed) {
            dismissed = true;
            // Close is logged only when the adapter has tracking info; the cleanup and dismiss
            // callback below run either way.
            if (splashAdapter != null && splashAdapter.getTrackingInfo() != null) {
                splashAdapter.log(Const.LogKey.CLOSE, Const.LogKey.SUCCESS, "");
            }
            container = null;
            splashView = null;
            if (splashAdapter != null) {
                splashAdapter.clean();
            }
            if (listener != null) {
                listener.onAdDismiss(ATAdInfo.fromAdapter(splashAdapter));
            }
            listener = null;
        }
    }

    public CustomSplashListener splashListener = new CustomSplashListener() {

        @Override
        public void onSplashAdLoaded(CustomSplashAdapter adapter) {
            // Kept so the show, click and dismiss callbacks can build ATAdInfo from this adapter
            // and clean it.
            splashAdapter = adapter;
            SplashAdController.this.onAdapterLoaded(adapter, null);
        }

        @Override
        public void onSplashAdFailed(CustomSplashAdapter adapter, AdError adError) {
            SplashAdController.this.onAdapterLoadFailed(adapter, adError);
        }

        @Override
        public void onSplashAdShow(final CustomSplashAdapter adapter) {
            // Tracking work runs through TaskManager; only the listener call is posted back to the
            // main thread.
            TaskManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }

                    TrackingInfo trackingInfo = null;
                    if (adapter != null && adapter.getTrackingInfo() != null) {
                        trackingInfo = adapter.getTrackingInfo();
                        long currentTime = System.currentTimeMillis();
                        // The show id is built from the request id, the unit group id and the
                        // current time, and the same timestamp is passed with the impression
                        // event.
                        trackingInfo.setShowId(IdUtil.createShowId(trackingInfo.getRequestId(), trackingInfo.getUnitGroupId(), currentTime));
                        ImpressionUtil.record(context, trackingInfo);
                        EventTracker.getInstance(context).track(4, trackingInfo, currentTime);
                        adapter.log(Const.LogKey.IMPRESSION, Const.LogKey.SUCCESS, "");
                        // The placement's current AdManager supplies the network unit id, which
                        // stays empty if no manager is registered.
                        AdManager ad = AdManager.getAdManager(placementId);
                        String networkUnitId = "";
                        if (ad != null) {
                            networkUnitId = ad.getNetworkUnitId();
                        }
                        if (trackingInfo != null) {
                            trackingInfo.networkUnitId = networkUnitId;
                        }
                    }

                    MainThreadRunner.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdShow(ATAdInfo.fromAdapter(splashAdapter));
                            }
                        }
                    });

                    // record the impression for capping and pacing
                    if (trackingInfo != null) {
                        // Counts the show toward the ad format cap and toward placement-level and
                        // unit-group-level pacing.
                        CapManager.getInstance(context).recordShow(trackingInfo.getAdFormat(), placementId, trackingInfo.getUnitGroupId());
                        PacingManager.recordPlacementShow(placementId);
                        PacingManager.getInstance().recordShow(placementId, trackingInfo.getUnitGroupId());
                    }
                }
            });
        }

        @Override
        public void onSplashAdClicked(CustomSplashAdapter adapter) {
            // Clicks after destroy are dropped. Without an adapter, tracking and logging are
            // skipped, but the listener is still told.
            if (destroyed) {
                return;
            }

            if (adapter != null) {
                TrackingInfo trackingInfo = adapter.getTrackingInfo();
                EventTracker.getInstance(context).track(6, trackingInfo);
                adapter.log(Const.LogKey.CLICK, Const.LogKey.SUCCESS, "");
            }

            if (listener != null) {
                listener.onAdClick(ATAdInfo.fromAdapter(splashAdapter));
            }
        }

        @Override
        public void onSplashAdDismiss(CustomSplashAdapter adapter) {
            SplashAdController.this.dismissAd();
        }
    };
}
