// Stand-in for the Sigmob ad SDK's splash ad: made, it fills the container with the plain
// placeholder ad counting down; onSplashAdSuccessPresentScreen once on screen, a tap is a click,
// and onSplashClosed when it ends or is skipped. An empty placement id answers
// onSplashAdFailToPresent.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.AdView;

public class WindSplashAD {
    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        AdView.onMain(() -> {
            if (AdView.isEmpty(request.placementId)) {
                listener.onSplashAdFailToPresent(WindAdError.emptySlot(), request.placementId);
                return;
            }
            container.addView(new AdView(activity, request.placementId, AdView.SECONDS, new AdView.Events() {
                @Override
                public void shown() {
                    listener.onSplashAdSuccessPresentScreen();
                }

                @Override
                public void clicked() {
                    listener.onSplashAdClicked();
                }

                @Override
                public void closed() {
                    listener.onSplashClosed();
                }
            }));
        });
    }
}
