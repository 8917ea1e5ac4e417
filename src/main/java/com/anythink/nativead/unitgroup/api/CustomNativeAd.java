package com.anythink.nativead.unitgroup.api;

import android.view.View;

/** A network's native ad: its content for the app's renderer, and the events it reports. */
public abstract class CustomNativeAd {
    public interface EventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void notifyAdImpressed() {
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    public void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    /** Whether the network draws the ad itself (getAdMediaView) rather than the app from its texts and image. */
    public abstract boolean isNativeExpress();

    public abstract View getAdMediaView(Object... args);

    public abstract String getMainImageUrl();

    public abstract String getTitle();

    public abstract String getDescriptionText();

    /** Registers the view for clicks; the impression is reported when it shows. */
    public abstract void prepare(View view);
}
