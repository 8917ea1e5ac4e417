// Stand-in for Glide (com.bumptech.glide), the image loader: Glide.with(context).load(url)
// .apply(options).into(imageView) fetches the URL's bytes on a thread, decodes them and sets the
// bitmap on the main thread; the placeholder shows meanwhile, the error resource when it fails.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
