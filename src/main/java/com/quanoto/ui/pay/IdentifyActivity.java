/*
 * Shows a verification page in a WebView and reports the outcome through the "identify" extra of
 * an OK result. The extra is "failed" when the user backs out with the back key or the header
 * arrow. It is "success" when IdentifyWebViewClient intercepts the success address. The page
 * address comes from the "url" extra.
 */
package com.quanoto.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.spring.ui.BaseActivity;

public class IdentifyActivity extends BaseActivity {
	View loadingView;

	private WebView webView;

	@Override
	public void onBackPressed() {
		onSelectionChanged();
	}

	/**
	 * Both back paths end here. The caller gets RESULT_OK on every path set in this package, so it
	 * must read the extra to tell the outcomes apart.
	 */
	final void onSelectionChanged() {
		Intent intent = new Intent();
		intent.putExtra("identify", "failed");
		setResult(RESULT_OK, intent);
		finish();// 结束后，会执行结果回调的方法。
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify);
		// 设置标题
		HeaderBar headerBar = (HeaderBar) findViewById(R.id.identify_title);
		headerBar.setTitle("银联支付");
		headerBar.updateFunctionVisibility(false);
		View backImg = headerBar.findViewById(R.id.title_bar_back);
		backImg.setOnClickListener(new IdentifyBackClickListener(this));

		webView = (WebView) findViewById(R.id.identify_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		loadingView = findViewById(R.id.identify_loading);
		String url = getIntent().getStringExtra("url");

		webView.setWebViewClient(new IdentifyWebViewClient(this));
		webView.loadUrl(url);

		TrackUtils.trackEvent("选择支付方式", "遇到实名认证情况", "银联");
	}

	@Override  
    protected void onDestroy() {  
        // Hides, clears and destroys the WebView before the base class teardown runs.
        if (webView != null) {  
            webView.getSettings().setBuiltInZoomControls(true);  
            webView.setVisibility(View.GONE);  
            webView.clearCache(false);  
            webView.destroy();  
        }  
        super.onDestroy();  
    }
}
