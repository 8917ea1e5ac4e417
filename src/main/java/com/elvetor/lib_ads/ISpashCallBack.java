package com.elvetor.lib_ads;

/** The caller's hook on a splash, kept by SplashListen. */
public interface ISpashCallBack {
}
