package com.cmcm.cmgame;

/**
 * Told of each ad action (1 show, 2 click, 3 dismiss) with the ad network and the ad type: 5 in-game
 * interstitial, 6 native banner, 7 express banner, 8 full-screen video, 9 list feed, 10 list
 * interstitial, 11 loading interstitial, 12 list express feed, 13 game-end feed, 14 game-end
 * express feed. gameId is "" for the list's ads.
 */
public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction, String adChannel);
}
