package com.cmcm.cmgame;

/** Told when GameView has shown the game list. */
public interface IGameListReadyCallback {
    void onGameListReady();
}
