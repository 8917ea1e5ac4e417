package com.cmcm.cmgame;

/** Told when a game in the list is clicked: its name and id. */
public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
