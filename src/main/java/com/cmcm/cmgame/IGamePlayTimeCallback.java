package com.cmcm.cmgame;

/** Told, when a game closes, how many seconds it was played. */
public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
