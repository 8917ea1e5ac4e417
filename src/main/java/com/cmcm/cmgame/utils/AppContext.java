package com.cmcm.cmgame.utils;

import android.content.Context;

import com.cmcm.cmgame.CmGameSdk;

import java.util.UUID;

/** The app's context and ids as the SDK's requests send them. */
public class AppContext {
    public static Context getContext() {
        return CmGameSdk.application;
    }

    public static String getAppId() {
        return CmGameSdk.getCmGameAppInfo().getAppId();
    }

    /** This install's id, made once and kept. */
    public static String getClientIid() {
        String iid = PreferencesUtils.getString("client_iid", null);
        if (iid == null) {
            iid = UUID.randomUUID().toString();
            PreferencesUtils.putString("client_iid", iid);
        }
        return iid;
    }

    /** The account's uid that the login server gave, 0 before login. */
    public static long getUid() {
        return PreferencesUtils.getLong("uid", 0);
    }
}
