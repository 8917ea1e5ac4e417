// Stand-in for the X5 WebSettings (com.tencent.smtt.sdk.WebSettings): hands on to the wrapped
// android.webkit.WebSettings. The app cache calls have no framework counterpart since API 33: the
// framework's HTTP cache serves instead.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean on) {
        settings.setJavaScriptEnabled(on);
    }

    public void setDomStorageEnabled(boolean on) {
        settings.setDomStorageEnabled(on);
    }

    public void setSupportMultipleWindows(boolean on) {
        settings.setSupportMultipleWindows(on);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean on) {
        settings.setMediaPlaybackRequiresUserGesture(on);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setAppCachePath(String path) {
    }

    public void setAppCacheEnabled(boolean on) {
    }
}
