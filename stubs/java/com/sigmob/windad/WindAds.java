// Stand-in for the Sigmob ad SDK's entry point: startWithOptions records the options.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
    }
}
