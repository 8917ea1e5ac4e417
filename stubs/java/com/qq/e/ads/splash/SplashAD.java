// Stand-in for the GDT (Tencent) ad SDK's splash ad: fetchAndShowIn fills the container with the
// plain placeholder ad counting down: onADLoaded, then onADPresent and onADExposure once on
// screen, onADTick each second, and onADDismissed when it ends or is skipped; a tap is a click.
// An empty position id answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdView;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdView.onMain(() -> {
            if (AdView.isEmpty(posId)) {
                listener.onNoAD(new AdError(AdView.EMPTY_SLOT, AdView.EMPTY_SLOT_MESSAGE));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            container.addView(new AdView(activity, posId, AdView.SECONDS, new AdView.Events() {
                @Override
                public void shown() {
                    listener.onADPresent();
                    listener.onADExposure();
                }

                @Override
                public void clicked() {
                    listener.onADClicked();
                }

                @Override
                public void tick(long millisLeft) {
                    listener.onADTick(millisLeft);
                }

                @Override
                public void closed() {
                    listener.onADDismissed();
                }
            }));
        });
    }
}
