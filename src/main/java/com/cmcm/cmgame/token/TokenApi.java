package com.cmcm.cmgame.token;

import com.cmcm.cmgame.CmGameSdk;

/** The account and token addresses on the game centre's server (the app info's appHost). */
public class TokenApi {
    public static String getLoginUrl() {
        return CmGameSdk.getCmGameAppInfo().getAppHost() + "/api/account/login";
    }

    public static String getTokenUrl() {
        return CmGameSdk.getCmGameAppInfo().getAppHost() + "/api/account/token";
    }
}
