/*
 * Builds the splash screen from its launch extras: bottomIcon sets the image under the ad when it
 * is present, and adId names the CSJ slot. Once the ad loads, its splash view replaces whatever is
 * in fl. Error, timeout, skip and the end of the countdown each call finish.
 */
package com.elvetor.lib_ads.ChuanShanJia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elvetor.lib_ads.R;

/**
 * Shows the CSJ splash ad named by the adId extra, with the bottomIcon extra under it. Finishes when
 * the ad is skipped, times out or fails, which returns to the caller.
 */
public class SplashActivity extends Activity {
    public FrameLayout fl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_kuaichuan);
        fl = findViewById(R.id.fl);
        // -1 marks a missing extra; any value from 0 up is used as a drawable resource id.
        int bottomIcon = getIntent().getIntExtra("bottomIcon", -1);
        if (bottomIcon >= 0) {
            ((ImageView) findViewById(R.id.bottomIcon)).setImageResource(bottomIcon);
        }
        // Only the code id is set, and a missing adId extra gives a null code id.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getIntent().getStringExtra("adId")).build();
        // The 3000 passed last is the load timeout in milliseconds, after which onTimeout finishes
        // the activity.
        CSJAdManagerHolder.createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and shows are not reported anywhere.
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finish();
                    }
                });
                // Clears fl so the splash view is its only child.
                fl.removeAllViews();
                fl.addView(ad.getSplashView());
            }
        }, 3000);
    }
}
