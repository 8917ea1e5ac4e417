package com.cmcm.cmgame;

/** Told of each ad action (1 show, 2 click, 3 dismiss) with the ad type and the ad network. */
public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction, String adChannel);
}
