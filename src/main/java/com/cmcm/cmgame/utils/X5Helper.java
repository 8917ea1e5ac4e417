package com.cmcm.cmgame.utils;

/** The SDK runs its games in the framework's WebView and never starts Tencent's X5 engine. */
public class X5Helper {
    public static boolean isX5InitSuccess() {
        return false;
    }
}
