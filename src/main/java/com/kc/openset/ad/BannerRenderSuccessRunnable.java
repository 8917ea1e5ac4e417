/*
 * Runs on the UI thread after a banner renders and makes the rendered view the only child of the
 * container that the BannerListener was given.
 */
package com.kc.openset.ad;

import android.view.View;

public class BannerRenderSuccessRunnable implements Runnable {
    public final BannerListener owner;
    public final View view;

    public BannerRenderSuccessRunnable(BannerListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // 用渲染好的广告视图替换容器内容
        owner.container.removeAllViews();
        owner.container.addView(view);
    }
}
