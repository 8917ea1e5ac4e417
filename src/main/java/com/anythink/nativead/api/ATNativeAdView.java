package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame that a native ad is rendered into and registered on. */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
