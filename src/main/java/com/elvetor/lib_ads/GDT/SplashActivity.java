package com.elvetor.lib_ads.GDT;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvetor.lib_ads.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Shows the GDT splash ad named by the adId extra, with the bottomIcon extra under it. Finishes when
 * the ad is dismissed or none is available, which returns to the caller.
 */
public class SplashActivity extends Activity implements SplashADListener {
    public FrameLayout fl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_kuaichuan);
        fl = findViewById(R.id.fl);
        int bottomIcon = getIntent().getIntExtra("bottomIcon", -1);
        if (bottomIcon >= 0) {
            ((ImageView) findViewById(R.id.bottomIcon)).setImageResource(bottomIcon);
        }
        new SplashAD(this, getIntent().getStringExtra("adId"), this).fetchAndShowIn(fl);
    }

    @Override
    public void onADDismissed() {
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        finish();
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisLeft) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }
}
