/*
 * Shows an ad landing page in a WebView, opened with a "url" extra and an optional "type" extra.
 * When type is 2, leaving the page calls onClose on the listener held by ODSplash; this happens on
 * the back key, or on the back button when there is no web history. Downloads started by the page
 * go to an external ACTION_VIEW activity, and SSL errors cancel the load.
 */
package com.od.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.od.splash.ODSplash;
import com.od.util.ResourceUtil;

public class ODWebViewActivity extends Activity {

	public ImageView backButton;

	public String url;

	public Activity activity;

	public WebView webView;

	public int type;



	@Override
	public void onBackPressed() {
		// The system back key closes the activity directly without walking web history, unlike the
		// on-screen back button.
		if(this.type==2){
			if(ODSplash.getInstance().listener != null){
				ODSplash.getInstance().listener.onClose();
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ResourceUtil.init(this);

		setContentView(ResourceUtil.getLayoutId("od_activity_webview"));
		this.url = this.getIntent().getStringExtra("url").trim();
		if(this.url.indexOf("http") != 0){
			this.url = "https://"+this.url;
		}
		// type defaults to 0; only 2 triggers the splash listener on exit.
		this.type = this.getIntent().getIntExtra("type",0);

		this.activity = this;
		this.backButton = findViewById(ResourceUtil.getViewId("iv_back"));
		this.webView = findViewById(ResourceUtil.getViewId("web"));
		this.webView.loadUrl(this.url);
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back button steps back through web history first and finishes only
				// when no history remains.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					if(type==2){
						if(ODSplash.getInstance().listener != null){
							ODSplash.getInstance().listener.onClose();
						}
					}
					finish();
				}
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);//支持缩放
		settings.setBuiltInZoomControls(true);// 出现缩放工具, 默认为false
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setLoadWithOverviewMode(true);//自适应屏幕

		//允许https页面加载http资源
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.setDownloadListener(new FileDownloadListener());
		webView.setWebViewClient(new WebViewClient() {
			//证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
	}

	public final class FileDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			// The download URL is handed to whatever app handles ACTION_VIEW for it, rather than
			// being downloaded here.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
