/*
 * Shows an OSETSplash ad in the fl container for the code ID passed in the "adId" extra,
 * optionally with a bottom image whose resource ID comes in the "bottomIcon" extra. The activity
 * finishes when the ad closes or fails to load; the shown code starts no other activity.
 */
package com.elvetor.lib_ads.KuaiChuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kc.openset.OSETListener;
import com.kc.openset.OSETSplash;
import com.elvetor.lib_ads.R;

public class SplashActivity  extends Activity {

    public Activity activity;
    public FrameLayout fl;
    public String _adId;//开屏广告ID

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_kuaichuan);

        activity = this;
        fl = findViewById(R.id.fl);
        ImageView bottomIcon = findViewById(R.id.bottomIcon);

        Intent intent = this.getIntent();
        _adId = intent.getStringExtra("adId");
        // The -1 default means no icon was sent; any value of 0 or more is passed to
        // setImageResource as a resource ID.
        int bottomIconId = intent.getIntExtra("bottomIcon", -1);
        if (bottomIconId >= 0){
            bottomIcon.setImageResource(bottomIconId);
        }

        //开屏
        OSETSplash.getInstance().show(this, fl, _adId, new OSETListener() {
            /**
             启动页广告关闭时。
             */
            @Override
            public void onClose() {
                // Finishing returns to the activity below this one in the task.
                finish();
            }

            /**
             启动页广告加载失败时。
             */
            @Override
            public void onError(String code, String msg) {
                finish();
            }

            // Show and click events are not reported anywhere.
            @Override
            public void onShow() {

            }

            /**
             启动页广告被点击。
             */
            @Override
            public void onClick() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
