// Stand-in for the Xianwan offer-wall SDK's entry (com.xianwan.sdklibrary.helper.XWADPage): jumpToAD
// opens the plain offer-wall screen (XWADActivity) with the page settings; nothing before XWAdSdk.init.
package com.xianwan.sdklibrary.helper;

import android.content.Intent;
import android.util.Log;

public class XWADPage {
    static XWADPageConfig shown;

    public static void jumpToAD(XWADPageConfig config) {
        if (XWAdSdk.app == null) {
            Log.e("XWADPage", "XWAdSdk.init was not called");
            return;
        }
        shown = config;
        XWAdSdk.app.startActivity(new Intent(XWAdSdk.app, XWADActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
