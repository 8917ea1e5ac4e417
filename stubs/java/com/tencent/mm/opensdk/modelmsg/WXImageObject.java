// Stand-in for the WeChat open SDK's WXImageObject (com.tencent.mm.opensdk.modelmsg): an image to
// share (the stand-in WeChat answers a share without reading it).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
