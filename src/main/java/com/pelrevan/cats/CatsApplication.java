package com.pelrevan.cats;

import android.app.Application;

import com.pelrevan.cats.Network.NetworkManager;
import com.pelrevan.cats.utils.MiitHelper;
import com.pelrevan.cats.wx.WxApi;

/**
 * The app's process: keeps the device's OAID state (MiitHelper fills it) and starts what the
 * screens rely on: WeChat's API, the network observer and the OAID lookup.
 */
public class CatsApplication extends Application {
    private static boolean sIsSupportOaid;
    private static String sOaid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        WxApi.GetInstance().Init(this);
        NetworkManager.getInstance().init(this);
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                sOaid = oaid == null ? "" : oaid;
            }
        }).getDeviceIds(this);
    }

    public static boolean isSupportOaid() {
        return sIsSupportOaid;
    }

    public static String getOaid() {
        return sOaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        sIsSupportOaid = isSupport;
    }

    /** The MSA SDK's error code is only logged (MiitHelper). */
    public static void setIsSupportOaid(boolean isSupport, int errCode) {
        sIsSupportOaid = isSupport;
    }
}
