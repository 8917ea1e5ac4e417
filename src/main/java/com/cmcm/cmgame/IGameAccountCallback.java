package com.cmcm.cmgame;

/** Told the account, as the login server's JSON, each time the SDK logs in. */
public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
