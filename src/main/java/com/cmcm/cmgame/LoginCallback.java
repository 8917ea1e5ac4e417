package com.cmcm.cmgame;

/** A login's result: on success the account type, on failure the error. */
public interface LoginCallback {
    void onLoginResult(Boolean logined, String accountTypeOrError);
}
