package com.cmcm.cmgame.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;

/** Hands each image to the app's IImageLoader, with the SDK's placeholder. */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (CmGameSdk.imageLoader != null) {
            CmGameSdk.imageLoader.loadImage(context, url, imageView, R.drawable.cmgame_sdk_default_loading_game);
        }
    }
}
