// Stand-in for the Sigmob ad SDK's full-screen video: loadAd reports preload and load success;
// show plays the plain placeholder ad in a full-screen dialog: onFullScreenVideoAdPlayStart, then
// PlayEnd and Closed when it ends; a tap is a click; "Skip" reports Closed. An empty placement id
// answers onFullScreenVideoAdLoadError.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import standin.AdView;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        String id = request.placementId;
        if (AdView.isEmpty(id)) {
            AdView.onMain(() -> listener.onFullScreenVideoAdLoadError(WindAdError.emptySlot(), id));
            return;
        }
        AdView.onMain(() -> listener.onFullScreenVideoAdPreLoadSuccess(id));
        AdView.onMain(() -> listener.onFullScreenVideoAdLoadSuccess(id));
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        String id = request.placementId;
        new AdView(activity, id, AdView.SECONDS, new AdView.Events() {
            @Override
            public void shown() {
                listener.onFullScreenVideoAdPlayStart(id);
            }

            @Override
            public void clicked() {
                listener.onFullScreenVideoAdClicked(id);
            }

            @Override
            public void completed() {
                listener.onFullScreenVideoAdPlayEnd(id);
            }

            @Override
            public void closed() {
                listener.onFullScreenVideoAdClosed(id);
            }
        }).showIn(activity);
    }
}
