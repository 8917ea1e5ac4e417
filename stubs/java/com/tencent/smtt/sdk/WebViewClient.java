// Stand-in for the X5 WebViewClient (com.tencent.smtt.sdk.WebViewClient): the callbacks that WebView
// hands on from android.webkit.WebViewClient; by default the framework's behaviour.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }
}
