// Stand-in for the TuiA ad SDK's AdCallBack (com.lechuan.midunovel.nativead): the ad's events.
package com.lechuan.midunovel.nativead;

public interface AdCallBack {
    void onFailedToReceiveAd();

    void onReceiveAd();

    void onActivityShow();

    void onActivityClose();

    void onRewardShow();

    void onPrizeShow();

    void onRewardClose();

    void onPrizeClose();
}
