// Stand-in for Glide's RequestManager (see Glide.java): starts a request for a URL.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
