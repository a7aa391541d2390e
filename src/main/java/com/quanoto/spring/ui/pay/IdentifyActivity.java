/*
 * Shows an identity-verification page in a WebView during a card payment and reports the outcome
 * to the caller. The page address comes from the "url" intent extra, and the WebView client
 * watches each navigation. Reaching the success address ends the activity with an "identify" extra
 * of "success". The back key and the title-bar back button both end it with "failed" instead. Both
 * paths use RESULT_OK, so the caller must read the extra to learn the outcome.
 */
package com.quanoto.spring.ui.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.ui.BaseActivity;

/**
 * 实名认证页
 */
public class IdentifyActivity extends BaseActivity {

	/** webview */
	private WebView webView;

	/** 加载圈 */
	private View loadingView;

	@Override
	public void onBackPressed() {
		finishWithFailure();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_identify);

		final HeaderBar headerBar = (HeaderBar) this.findViewById(R.id.identify_title);
		// 设置标题
		headerBar.setTitle("银联支付");
		headerBar.updateFunctionVisibility(false);

		headerBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithFailure();
			}
		});

		webView = (WebView) findViewById(R.id.identify_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		loadingView = findViewById(R.id.identify_loading);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The loading indicator is hidden as soon as any page starts loading, not when it
				// finishes.
				loadingView.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the success address finishes the activity here; every other URL loads in
				// this same WebView, and returning true tells the WebView the navigation was
				// handled.
				if (url.contains("https://pay.example/wap/quickpay_identify/identify_success")) {
					Intent i = new Intent();
					i.putExtra("identify", "success");
					setResult(RESULT_OK, i);
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.loadUrl(url);
		// 统计
		TrackUtils.trackEvent("选择支付方式", "遇到实名认证情况", "银联");
	}

	/**
	 * 实名认证失败并结束
	 */
	private void finishWithFailure() {
		Intent i = new Intent();
		i.putExtra("identify", "failed");
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is hidden, its cache cleared and then destroyed before the activity
			// itself is destroyed.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.clearCache(false);
			webView.destroy();
		}
		super.onDestroy();
	}

}
