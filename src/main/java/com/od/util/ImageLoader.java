package com.od.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.od.R;

/** Loads an ad image into a view; the load-error image when it fails. */
public class ImageLoader {
    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(new RequestOptions().error(R.mipmap.od_image_load_error)).into(imageView);
    }
}
