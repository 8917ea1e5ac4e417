// Stand-in for the Sigmob ad SDK's rewarded video: loadAd reports preload and load success; show
// plays the plain placeholder ad in a full-screen dialog: onVideoAdPlayStart, then onVideoAdPlayEnd
// and onVideoAdClosed with a complete reward when it ends; a tap is a click; "Skip" closes with no
// reward. An empty placement id answers onVideoAdLoadError.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import standin.AdView;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindRewardAdRequest request) {
        String id = request.placementId;
        if (AdView.isEmpty(id)) {
            AdView.onMain(() -> listener.onVideoAdLoadError(WindAdError.emptySlot(), id));
            return;
        }
        AdView.onMain(() -> listener.onVideoAdPreLoadSuccess(id));
        AdView.onMain(() -> listener.onVideoAdLoadSuccess(id));
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        String id = request.placementId;
        new AdView(activity, id, AdView.SECONDS, new AdView.Events() {
            private boolean complete;

            @Override
            public void shown() {
                listener.onVideoAdPlayStart(id);
            }

            @Override
            public void clicked() {
                listener.onVideoAdClicked(id);
            }

            @Override
            public void completed() {
                complete = true;
                listener.onVideoAdPlayEnd(id);
            }

            @Override
            public void closed() {
                listener.onVideoAdClosed(new WindRewardInfo(complete), id);
            }
        }).showIn(activity);
    }
}
