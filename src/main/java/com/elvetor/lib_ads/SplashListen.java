/*
 * Lazily creates one shared holder on the first GetInstance call, and each SetCallBack replaces
 * the callback stored before it.
 */
package com.elvetor.lib_ads;

/** Keeps the callback of the splash being shown. */
public final class SplashListen {
    private static SplashListen mInstance;
    private ISpashCallBack mCallBack;

    public static SplashListen GetInstance() {
        if (mInstance == null) {
            mInstance = new SplashListen();
        }
        return mInstance;
    }

    public void SetCallBack(ISpashCallBack callBack) {
        mCallBack = callBack;
    }
}
