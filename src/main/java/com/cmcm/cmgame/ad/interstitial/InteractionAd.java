package com.cmcm.cmgame.ad.interstitial;

import android.app.Activity;

/**
 * The in-game express interstitial of TTGameAd's X5 path: an ExpressInteractionAd that reports
 * under the game's name and id.
 */
public class InteractionAd extends ExpressInteractionAd {
    public InteractionAd(Activity activity) {
        super(activity);
    }

    public void load(String adId, String gameName, String gameId) {
        this.gameName = gameName;
        this.gameId = gameId;
        loadAd(adId);
    }

    public boolean show() {
        return tryShowAd(this);
    }
}
