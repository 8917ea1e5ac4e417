/*
 * Reads the ad id, target activity name and optional logo from its intent, then builds and loads a
 * splash ad sized to the full screen width and half its height. A fill puts the ad view into fl
 * and shows it. Failure, skip and time over all call goToTarget.
 */
package com.elvetor.lib_ads.Hyadx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.elvetor.lib_ads.R;

/**
 * Splash screen that loads a HyAdX splash ad into the fl container. It expects the extras set by
 * HyAdX_AdManager.showSplash, and opens the gotoActivityName activity when the ad fails, is skipped
 * or its time is over.
 */
public class SplashActivity extends Activity {

    public Activity activity;

    public HyAdXOpenSplashAd hyAdXOpenSplashAd;

    public FrameLayout fl;

    public String _adId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_hyadx);
        activity = this;
        fl = findViewById(R.id.fl);

        ImageView mBottomIcon = findViewById(R.id.app_logo);
        Intent intent = getIntent();
        _adId = intent.getStringExtra("adId");
        // -1 is the default when no logo was passed; any value of 0 or more is used as a drawable
        // resource id.
        int bottomIcon = intent.getIntExtra("bottomIcon",-1);
        if(bottomIcon>=0) {
            mBottomIcon.setImageResource(bottomIcon);
        }

        // Example: a 1080 x 2340 px display gives a 1080 x 1170 px ad.
        hyAdXOpenSplashAd = new HyAdXOpenSplashAd(this, _adId, getResources().getDisplayMetrics().widthPixels , getResources().getDisplayMetrics().heightPixels/2,
                new HyAdXOpenSplashListener() {
                    @Override
                    public void onAdFailed(int code, String message) {
                        goToTarget();
                    }

                    @Override
                    public void onAdShow(int code, String message) {

                    }

                    @Override
                    public void onAdFill(int code, String message, View view) {
                        // Index 1 puts the ad after the first child; fl in the layout must already
                        // hold at least one child, or addView throws IndexOutOfBoundsException.
                        fl.addView(view,1);
                        hyAdXOpenSplashAd.show();
                    }

                    @Override
                    public void onAdSkip(int code, String message) {
                        goToTarget();
                    }

                    @Override
                    public void onAdClick(int code, String message) {

                    }

                    @Override
                    public void onAdTimeOver(int code, String message) {
                        goToTarget();
                    }
                });
        hyAdXOpenSplashAd.load();
    }

    /**
     * Opens the target activity as HyAdX_AdManager does without init, once, and closes the splash.
     */
    public void goToTarget() {
        // finish below makes isFinishing true, so later callbacks return here instead of starting
        // the target again.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        // The name must be a full activity class name in this app's package.
        intent.setClassName(getPackageName(), getIntent().getStringExtra("gotoActivityName"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
