// Stand-in for the X5 WebView of Tencent's browsing SDK (com.tencent.smtt.sdk.WebView): a FrameLayout
// wrapping an android.webkit.WebView that does the work; calls, the JS bridge and the client classes
// are handed on to it (the clients adapted to this type).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Hands every call to an android.webkit.WebView that fills this FrameLayout, so the system engine
 * always renders and the X5 core never loads; the adapted clients receive only the callbacks
 * listed here, and console messages and resource errors reach them as empty objects, without the
 * text, line or error code that the X5 SDK passes.
 */
public class WebView extends FrameLayout {
    /** What is under a touched point (the framework's result, handed on). */
    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    private final android.webkit.WebView web;
    private WebSettings settings;
    /** The last page loaded; a javascript: URL runs in the page and leaves it. */
    private String pageUrl;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        super.addView(web, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(web.getSettings());
        return settings;
    }

    /** Each load is logged (tag X5WebView), so that the calls into the page can be read back. */
    public void loadUrl(String url) {
        Log.i("X5WebView", url);
        if (url != null && !url.startsWith("javascript:")) pageUrl = url;
        web.loadUrl(url);
    }

    public String getUrl() {
        String url = web.getUrl();
        return url != null && url.startsWith("javascript:") ? pageUrl : url;
    }

    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public void clearCache(boolean includeDiskFiles) {
        web.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        web.clearHistory();
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public void goBack() {
        web.goBack();
    }

    public void stopLoading() {
        web.stopLoading();
    }

    public void resumeTimers() {
        web.resumeTimers();
    }

    public void onResume() {
        web.onResume();
    }

    /** Views the page added; the web view itself stays. */
    @Override
    public void removeAllViews() {
        web.removeAllViews();
    }

    /** A long press lands on the web view inside. */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        web.setOnLongClickListener(l == null ? null : v -> l.onLongClick(this));
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = web.getHitTestResult();
        return r == null ? new HitTestResult(0, null) : new HitTestResult(r.getType(), r.getExtra());
    }

    public void setWebChromeClient(WebChromeClient client) {
        web.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, new JsResult() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new ConsoleMessage() {});
            }
        });
    }

    public void setWebViewClient(WebViewClient client) {
        web.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request::getUrl);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, request::getUrl, new WebResourceError() {});
            }

            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(WebView.this, url, isReload);
            }
        });
    }
}
