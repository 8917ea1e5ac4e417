package com.od.banner;

import android.view.View;
import android.view.ViewGroup;

import com.od.util.ODListener;

/**
 * Close handler: detaches the banner view from its parent, then notifies the listener.
 */
public final class BannerViews$2 implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {
        ((ViewGroup) val$a.getParent()).removeView(val$a);
        val$b.onClose();
    }

    public BannerViews$2(final BannerViews bannerViews, final View view,
                  final ODListener odListener) {
        this.val$a = view;
        this.val$b = odListener;
        this.val$c = bannerViews;
    }

    public final BannerViews val$c;
    public final View val$a;
    public final ODListener val$b;
}
