/*
 * Holds the SDK's shared state in static fields, with no instance. initCmGameSdk stores the
 * application, app info and image loader together, and each setter replaces one app callback.
 * GameView and H5GameActivity read the callback fields directly and null-check them first, so each
 * of those callbacks is optional and can be set or cleared at any time.
 */
package com.cmcm.cmgame;

import android.app.Application;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;

/**
 * The game centre's entry: keeps the app info, the image loader and the app's callbacks. Until
 * initCmGameSdk runs, the app info is null and GameView shows nothing.
 */
public class CmGameSdk {
    public static Application application;
    public static CmGameAppInfo appInfo;
    public static IImageLoader imageLoader;

    /**
     * Set by setGameClickCallback; GameView calls it before it opens a game.
     */
    public static IAppCallback appCallback;
    public static IGamePlayTimeCallback playTimeCallback;
    public static IGameAdCallback adCallback;
    public static IGameAccountCallback accountCallback;
    public static IGameExitInfoCallback exitInfoCallback;
    public static IGameListReadyCallback listReadyCallback;

    /**
     * A second call replaces all three values; nothing is checked, so a null info leaves GameView
     * showing nothing.
     */
    public static void initCmGameSdk(Application app, CmGameAppInfo cmGameAppInfo, IImageLoader loader) {
        application = app;
        appInfo = cmGameAppInfo;
        imageLoader = loader;
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        return appInfo;
    }

    public static void setGameClickCallback(IAppCallback callback) {
        appCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        adCallback = callback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        accountCallback = callback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        exitInfoCallback = callback;
    }

    public static void setGameListReadyCallback(IGameListReadyCallback callback) {
        listReadyCallback = callback;
    }
}
