/*
 * Handles a user's dislike choice on a com.bytedance banner: on the UI thread it empties the ad
 * container and then reports onClose, while cancelling the dislike dialog does nothing.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.kc.openset.OSETListener;

public class DislikeBannerCallback implements TTAdDislike.DislikeInteractionCallback {
    public final Activity activity;
    public final ViewGroup container;
    public final OSETListener listener;

    public DislikeBannerCallback(CsjAdManager adManager, Activity activity, ViewGroup container, OSETListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onSelected(int position, String s) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //用户选择不喜欢后移除广告视图
                container.removeAllViews();
                // onClose runs after removeAllViews, so a listener reacting to it already sees an
                // empty container.
                listener.onClose();
            }
        });
    }

    @Override
    public void onCancel() {

    }
}
