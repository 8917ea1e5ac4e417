/*
 * Each result is wrapped in a Runnable and posted to a main-looper Handler, so the callback runs
 * on the UI thread; ad.callback is read only when that Runnable runs.
 */
package com.callarex.ad;

import android.os.Handler;
import android.os.Looper;

import com.callarex.ad.util.DownloadException;

/** Hands ProxyManager's download results to the ad's listener, on the main thread. */
public class ProxyEventListener {
    private final RewardVideoAd ad;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProxyEventListener(RewardVideoAd ad) {
        this.ad = ad;
    }

    public void onCached(final String filePath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.callback.onVideoCached(filePath);
            }
        });
    }

    public void onFailed(final DownloadException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A DownloadException built only from a cause has that cause's toString as its
                // message.
                ad.callback.onAdFailed("mobad:" + e.getMessage());
            }
        });
    }
}
