/*
 * Full-screen activity that shows one TopOn splash ad and then finishes. It reads the placement id
 * and an optional bottom icon resource from its intent. It sizes the ad container to full screen
 * width and 85% of screen height, then creates the ATSplashAd with itself as listener. A missing
 * ad or a dismissed ad both lead to `closeSplash`, which finishes once. `onDestroy` releases the
 * splash ad.
 */
package com.elvetor.lib_ads.Topon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.elvetor.lib_ads.R;

public class SplashActivity extends Activity implements ATSplashAdListener {
    public String _adId;
    public FrameLayout fl;
    public Activity activity;
    public ATSplashAd splashAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_kuaichuan);

        activity = this;
        fl = findViewById(R.id.fl);

        ImageView bottomIcon = findViewById(R.id.bottomIcon);

        Intent i = getIntent();


        _adId = i.getStringExtra("adId");
        // -1 is the default when the extra is absent, and the check skips any negative id, leaving
        // the layout's own icon.
        int assetsIconId = i.getIntExtra("bottomIcon", -1);
        if (assetsIconId >= 0) {
            bottomIcon.setImageResource(assetsIconId);
        }


        // Same view as the field fl; its layout params are edited in place before the splash ad is
        // created into it.
        FrameLayout fl = findViewById(R.id.fl);
        ViewGroup.LayoutParams lp = fl.getLayoutParams();
        int realWidth = getResources().getDisplayMetrics().widthPixels;
        lp.width = realWidth;
        double ratio = 0.85;
        // Height is 85% of the screen in pixels, e.g. 2000 px gives (int)(0.85 * 2000) = 1700.
        lp.height = (int) (ratio * getResources().getDisplayMetrics().heightPixels);
        splashAd = new ATSplashAd(this, fl, _adId, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }


    /**
     * Guards against finishing twice when both the no-ad and dismiss events arrive.
     */
    public boolean hasHandleJump = false;

    public void closeSplash() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            finish();
        }
    }


    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onNoAdError(AdError adError) {
        closeSplash();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        closeSplash();
    }

    @Override
    public void onAdTick(long l) {
    }
}
