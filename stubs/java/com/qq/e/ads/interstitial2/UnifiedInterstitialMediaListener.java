// Stand-in for the GDT (Tencent) ad SDK's interstitial video listener: start and end of the video.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {
    void onVideoStart();

    void onVideoComplete();
}
