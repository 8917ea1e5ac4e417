/*
 * Callbacks a network's rewarded-video adapter makes, each passing itself: the load outcome, then
 * playback start, end or failure, click, close and reward. RewardVideoAdController records these
 * where needed and relays them to the app.
 */
package com.anythink.rewardvideo.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomRewardVideoListener {
    void onRewardedVideoAdLoaded(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdFailed(CustomRewardVideoAdapter adapter, AdError adError);

    void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter adapter, AdError adError);

    void onRewardedVideoAdClosed(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayClicked(CustomRewardVideoAdapter adapter);

    void onReward(CustomRewardVideoAdapter adapter);
}
