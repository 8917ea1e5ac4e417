// Stand-in for Glide's RequestBuilder (see Glide.java): fetches, decodes and sets the image.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private final String url;
    private BaseRequestOptions<?> options = new RequestOptions();

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder apply(BaseRequestOptions<?> options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        final BaseRequestOptions<?> opts = options;
        final Handler main = new Handler(Looper.getMainLooper());
        if (opts.placeholderId != 0) {
            view.setImageResource(opts.placeholderId);
        }
        // Each call starts its own thread with no cache and no cancelling: unlike Glide, which
        // clears the earlier request on the same view, a slower earlier load can still set its
        // bitmap over a newer one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    byte[] bytes = in.readAllBytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    Log.w("Glide", "load failed: " + url, e);
                }
                final Bitmap result = bitmap != null && opts.transformation != null ? opts.transformation.transform(bitmap) : bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (opts.errorId != 0) {
                            view.setImageResource(opts.errorId);
                        }
                    }
                });
            }
        }, "glide-load").start();
    }
}
