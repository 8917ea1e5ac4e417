// Stand-in for the Duoyou offer-wall SDK (com.duoyou.ad.openapi.DyAdApi): jumpAdList opens a plain
// offer-wall screen (DyAdListActivity) with the title and title-bar colour set on it; no offers.
package com.duoyou.ad.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DyAdApi {
    private static final DyAdApi api = new DyAdApi();
    String appId = "";
    String userId = "";
    String title = "Duoyou";
    int titleBarColor;
    int type;

    public static DyAdApi getDyAdApi() {
        return api;
    }

    public void setOAID(Context context, String oaid) {
    }

    public void init(String appId, String appSecret) {
        this.appId = appId;
    }

    public void jumpAdList(Activity activity, String userId, int type) {
        this.userId = userId;
        this.type = type;
        activity.startActivity(new Intent(activity, DyAdListActivity.class));
    }

    /** A colour resource id. */
    public void setTitleBarColor(int colorRes) {
        titleBarColor = colorRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
