// Stand-in for the Xianwan offer-wall SDK's set-up (com.xianwan.sdklibrary.helper.XWAdSdk): keeps the
// application and ids that XWADPage opens its screen with.
package com.xianwan.sdklibrary.helper;

import android.app.Application;

public class XWAdSdk {
    static Application app;
    static String appId = "";

    public static void init(Application application, String id, String secret) {
        app = application;
        appId = id;
    }
}
