// Stand-in for the OneWay ad SDK's rewarded video: loadAd reports onAdReady; show plays the plain
// placeholder ad in a full-screen dialog: onAdShow, then onAdFinish and onAdClose (COMPLETED) when
// it ends; a tap is onAdClick; "Skip" reports onAdClose (SKIPPED) only. An empty placement id
// answers onSdkError.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import standin.AdView;

public class OWRewardedAd {
    private final String placementId;
    private OWRewardedAdListener listener;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(OWRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AdView.isEmpty(placementId)) {
            AdView.onMain(() -> listener.onSdkError(OnewaySdkError.INVALID_PLACEMENT, AdView.EMPTY_SLOT + " " + AdView.EMPTY_SLOT_MESSAGE));
            return;
        }
        AdView.onMain(() -> listener.onAdReady());
    }

    public void show(Activity activity) {
        new AdView(activity, placementId, AdView.SECONDS, new AdView.Events() {
            private OnewayAdCloseType type = OnewayAdCloseType.SKIPPED;

            @Override
            public void shown() {
                listener.onAdShow(placementId);
            }

            @Override
            public void clicked() {
                listener.onAdClick(placementId);
            }

            @Override
            public void completed() {
                type = OnewayAdCloseType.COMPLETED;
                listener.onAdFinish(placementId, type, "");
            }

            @Override
            public void closed() {
                listener.onAdClose(placementId, type);
            }
        }).showIn(activity);
    }
}
