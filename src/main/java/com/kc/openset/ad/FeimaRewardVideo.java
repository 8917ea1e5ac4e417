package com.kc.openset.ad;

import com.callarex.ad.RewardVideoAd;

/**
 * The feima (com.callarex) rewarded video of the latest request: its slot key, its ad and the
 * path of the video that the ad cached, which showAd plays.
 */
public class FeimaRewardVideo {
    public static FeimaRewardVideo instance;
    public String key;
    public String filePath;
    public RewardVideoAd rewardVideoAd;

    public static FeimaRewardVideo getInstance() {
        if (instance == null) {
            instance = new FeimaRewardVideo();
        }
        return instance;
    }
}
