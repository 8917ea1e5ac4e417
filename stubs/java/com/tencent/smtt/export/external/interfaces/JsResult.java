// Stand-in for the X5 SDK's JsResult: the answer to a page's alert, handed on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
