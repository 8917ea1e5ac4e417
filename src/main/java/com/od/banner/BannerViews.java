/*
 * Groups a banner's layout area, image, scroll container and two text views as public fields, with
 * no behavior.
 */
package com.od.banner;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class BannerViews {
    public RelativeLayout layoutArea;
    public ImageView imageView;
    public ScrollView scrollView;
    public TextView logoView;
    public TextView closeView;
}
