package com.cmcm.cmgame;

/** Told, when a game closes, what was played: JSON with gameId, gameName and playTime. */
public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String gameExitInfo);
}
