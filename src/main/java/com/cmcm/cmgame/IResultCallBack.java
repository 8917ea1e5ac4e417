package com.cmcm.cmgame;

/** A game token request's result: the token, or null and the error. */
public interface IResultCallBack {
    void onResult(String token, String errMsg);
}
