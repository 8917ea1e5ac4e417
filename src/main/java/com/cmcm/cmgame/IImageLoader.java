package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

/** The app's image loader, handed to CmGameSdk.initCmGameSdk. */
public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int placeholder);
}
