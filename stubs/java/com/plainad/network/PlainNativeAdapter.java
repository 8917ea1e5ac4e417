// Stand-in for an outside ad network's native adapter (named by the mediation server's strategy):
// loads one plain native ad, drawn by the network (a view with AD and the unit id); it reports its
// impression when the prepared view shows and a click when that view is clicked. An empty unit id
// fails the load.
package com.plainad.network;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeListener;

import java.util.Collections;
import java.util.Map;

public class PlainNativeAdapter extends CustomNativeAdapter {
    @Override
    public void loadNativeAd(Context context, Map<String, Object> serverExtra, CustomNativeListener listener) {
        String unitId = PlainAdView.unitId(serverExtra);
        if (unitId == null) {
            listener.onNativeAdFailed(this, PlainAdView.noUnitId());
        } else {
            listener.onNativeAdLoaded(this, Collections.<CustomNativeAd>singletonList(new PlainNativeAd(context, unitId)));
        }
    }

    @Override
    public void clean() {
    }

    static final class PlainNativeAd extends CustomNativeAd {
        private final Context context;
        private final String unitId;

        PlainNativeAd(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        @Override
        public boolean isNativeExpress() {
            return true;
        }

        @Override
        public View getAdMediaView(Object... args) {
            return new PlainAdView(context, unitId, null, null);
        }

        @Override
        public String getMainImageUrl() {
            return "";
        }

        @Override
        public String getTitle() {
            return "AD";
        }

        @Override
        public String getDescriptionText() {
            return unitId;
        }

        @Override
        public void prepare(View view) {
            view.setOnClickListener(v -> notifyAdClicked());
            if (view.isAttachedToWindow()) {
                notifyAdImpressed();
                return;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    notifyAdImpressed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
