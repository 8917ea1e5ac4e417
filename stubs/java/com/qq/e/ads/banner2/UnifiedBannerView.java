// Stand-in for the GDT (Tencent) ad SDK's banner view: loadAD fills it with the plain placeholder
// ad and reports onADReceive; onADExposure comes once on screen, a tap is onADClicked, its "X"
// onADClosed. An empty position id answers onNoAD. It does not refresh.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdView;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdView.onMain(() -> {
            if (AdView.isEmpty(posId)) {
                listener.onNoAD(new AdError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE));
                return;
            }
            removeAllViews();
            addView(new AdView(getContext(), posId, 0, new AdView.Events() {
                @Override
                public void shown() {
                    listener.onADExposure();
                }

                @Override
                public void clicked() {
                    listener.onADClicked();
                }

                @Override
                public void closed() {
                    listener.onADClosed();
                }
            }));
            listener.onADReceive();
        });
    }

    public void setRefresh(int seconds) {
    }
}
