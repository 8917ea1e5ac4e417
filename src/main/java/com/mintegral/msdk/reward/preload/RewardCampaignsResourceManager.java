package com.mintegral.msdk.reward.preload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.setting.UnitSetting;

import java.io.File;
import java.util.List;

/** Prepares the resources of reward campaigns; reports template preloads to its listener. */
public class RewardCampaignsResourceManager {
    private final TemplateListener callback;

    public RewardCampaignsResourceManager(TemplateListener callback) {
        this.callback = callback;
    }

    /**
     * Loads the template into webView on the main thread: the downloaded file at resPath, or the
     * url itself when there is none. The listener hears once, when the page has loaded or failed.
     */
    static void preloadTemplate(RewardCampaignsResourceManager manager, final WindVaneWebView webView, String url, int attempt, CampaignEx campaign, List campaigns, String resPath, final String unitId, UnitSetting unitSetting, final String requestId, final TemplateListener callback) {
        final String page = TextUtils.isEmpty(resPath) ? url : Uri.fromFile(new File(resPath)).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.setWebViewClient(new WebViewClient() {
                    private boolean reported;

                    @Override
                    public void onPageFinished(WebView view, String loaded) {
                        if (!reported) {
                            reported = true;
                            callback.onTemplateLoaded(unitId, requestId, webView);
                        }
                    }

                    // the page's own error: WebView calls this form for the main frame only
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        if (!reported) {
                            reported = true;
                            callback.onTemplateFailed(unitId, requestId, description);
                        }
                    }
                });
                webView.loadUrl(page);
            }
        });
    }

    static TemplateListener getCallback(RewardCampaignsResourceManager manager) {
        return manager.callback;
    }

    public interface TemplateListener {
        void onTemplateLoaded(String unitId, String requestId, WindVaneWebView webView);

        void onTemplateFailed(String unitId, String requestId, String message);
    }
}
