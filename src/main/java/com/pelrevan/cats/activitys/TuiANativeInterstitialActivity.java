/*
 * Shows a single native interstitial ad full screen. onCreate reads the app key, slot id and user
 * id from the intent extras and combines them with the device utdid into an Ad. It then
 * initialises the ad with a callback and loads it. The activity finishes when no ad is filled or
 * when the ad closes. Back key events go to the ad first, and the ad is destroyed together with
 * the activity.
 */
package com.pelrevan.cats.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;
import com.ta.utdid2.device.UTDevice;
import com.pelrevan.cats.R;

public class TuiANativeInterstitialActivity extends Activity {

    public Ad ad;
    public View mDecorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDecorView = getWindow().getDecorView();
        Intent intent= getIntent();
        String appkey = intent.getStringExtra("appkey");
        String slotId = intent.getStringExtra("slotId");
        // Each extra is null if missing, and it is passed to the Ad constructor as is.
        String userId = intent.getStringExtra("userId");

        // 获取设备ID
        String utdId = UTDevice.getUtdid(getApplicationContext());

        setContentView(R.layout.activity_native_interstitial_tuia);
        ad = new Ad(appkey, slotId, userId, utdId);
        ad.init(this, null, 2, new AdCallBack() {
            @Override
            public void onFailedToReceiveAd() {   // 没有广告填充时回调
                // Finishing here means the activity does not stay open with nothing to show when
                // there is no fill.
                finish();
            }

            @Override
            public void onReceiveAd() {   // 广告请求成功，有广告填充时回调

            }

            @Override
            public void onActivityShow() {  // 广告打开回调

            }

            @Override
            public void onActivityClose() {   // 广告关闭回调
                finish();
            }

            @Override
            public void onRewardShow() {  // 激励打开回调

            }

            @Override
            public void onPrizeShow() {  // 激励满足打开回调

            }

            @Override
            public void onRewardClose() {  // 激励关闭回调

            }

            @Override
            public void onPrizeClose() {  // 激励满足关闭回调

            }
        });
        ad.loadAd(this, false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;
        if (ad != null) {
            // A true result from onKeyBack is returned as handled. A false result falls through to
            // the default key handling.
            isExit = ad.onKeyBack(keyCode, event);
        }
        if (!isExit) {
            return super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the full-screen layout comes back after the activity
        // returns to the foreground.
        showFullScreen();
    }

    private void showFullScreen() {
        // Hides the navigation bar and lays content out behind the system bars. The stable flag
        // keeps insets from shifting as the bars hide.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
