// Stand-in for the GDT (Tencent) ad SDK's ad size: width and height in px, -2 to wrap the content.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
