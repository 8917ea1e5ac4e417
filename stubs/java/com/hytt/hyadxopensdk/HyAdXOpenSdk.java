// Stand-in for the HyAdX ad SDK's entry point: init records the app id.
package com.hytt.hyadxopensdk;

import android.content.Context;

public class HyAdXOpenSdk {
    private static final HyAdXOpenSdk INSTANCE = new HyAdXOpenSdk();
    public String appId;

    public static HyAdXOpenSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }
}
