/*
 * Gives CmGameSdk an image loader that has Glide fetch the url into the given view, showing the
 * placeholder resource until the image arrives.
 */
package com.pelrevan.cats.Baoqu;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cmcm.cmgame.IImageLoader;

public class CmGameImageLoader implements IImageLoader {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.placeholder(placeholder);
        //使用Glide加载图片
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
