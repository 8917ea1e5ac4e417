// Stand-in for the X5 WebChromeClient (com.tencent.smtt.sdk.WebChromeClient): the callbacks that
// WebView hands on from android.webkit.WebChromeClient; by default the framework's behaviour.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }
}
