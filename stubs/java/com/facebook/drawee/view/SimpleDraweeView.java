// Stand-in for Fresco's SimpleDraweeView: an ImageView whose setImageURI(String) fetches the URL's
// bytes on a thread, decodes them and sets the bitmap on the main thread (nothing when that fails).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public void setImageURI(String uri) {
        new Thread(() -> {
            try (InputStream in = new URL(uri).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) post(() -> setImageBitmap(bitmap));
            } catch (Exception e) {
                android.util.Log.w("SimpleDraweeView", "no image from " + uri, e);
            }
        }).start();
    }
}
