/*
 * Shows a web page whose address comes from the loading_url intent extra, in a WebView with
 * JavaScript, DOM storage and zoom enabled. Page script can call talk.getDataInfo() to open the
 * feedback screen. Links stay in the WebView, downloads go to whatever app handles ACTION_VIEW,
 * and a progress bar in the data-bound layout tracks loading. Cookies are cleared on destroy.
 */
package com.pelrovia.mobile.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelrovia.mobile.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.WsqLayoutBinding;
import unnamed.DataBindingUtil;

/*
 * 连接帮助页面
 */
public class WebActivity extends BaseActivity {

	private static String pageName = "WebActivity";
	private WebView webView;
	private WsqLayoutBinding binding;


	public class FeedbackJsInterface {
		@JavascriptInterface
		public void getDataInfo() {
			FeedbackAPI.openFeedbackActivity();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		binding = DataBindingUtil.setContentView(this,R.layout.wsq_layout);

		initToolbar(binding.getRoot(),"连接帮助");


		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);// 启用js
		webView.addJavascriptInterface(new FeedbackJsInterface(), "talk"); //添加js回调接口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocusFromTouch();
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocus();
		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		Intent intent = getIntent();
		String url_str = intent.getStringExtra("loading_url");
		webView.loadUrl(url_str);
		// 由WebView自己打开网页，而不是打开系统的浏览器处理
		/** 这行代码表示设置WebView使用的 WebViewClient 子类 */
		webView.setWebViewClient(new PageViewClient());


		//下载监听
		webView.setDownloadListener(new DownloadStartListener());
		webView.setWebChromeClient(new ProgressChromeClient());

	}

	class PageViewClient extends WebViewClient {

		private PageViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL into the same view and returning true keeps navigation inside this
			// WebView instead of handing it to a browser.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		CookieManager cookieManager = CookieManager.getInstance();
		// Both session and persistent cookies are cleared, so the next visit starts without
		// cookies from this one.
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first steps through the page history. The activity finishes only when no
			// history is left.
			if (webView.canGoBack()) { // 表示按返回键时的操作
				webView.goBack(); // 后退
				return true;
			} else {
				finish();
				webView.loadUrl("javascript:javacalljs()");
			}
		}
		// False is returned after finishing and for every other key, so the default key handling
		// still runs.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under pageName in onResume and onPause, so each
		// foreground visit counts as one page view.
		MobclickAgent.onPageStart(pageName); // 统计页面

	}

	@Override
	public void onPause() {

		MobclickAgent.onPageEnd(pageName); // onPageEnd 在 super.onPause 之前调用
		super.onPause();
	}

	/**
	 * 下载监听
	 */
	class DownloadStartListener implements DownloadListener {

		private DownloadStartListener() {
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			// The WebView does not fetch the download itself; the URL goes to another app through
			// an ACTION_VIEW intent.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	class ProgressChromeClient extends WebChromeClient {

		private ProgressChromeClient() {
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar hides. Any lower value shows it again if it was hidden, so a new load
			// that reports 40 after a finished page brings the bar back at 40.
			if (progress == 100) {
				binding.progressWeb.setVisibility(View.GONE);
			} else {
				if (binding.progressWeb.getVisibility() == View.GONE)
					binding.progressWeb.setVisibility(View.VISIBLE);
				binding.progressWeb.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}
	}
}
