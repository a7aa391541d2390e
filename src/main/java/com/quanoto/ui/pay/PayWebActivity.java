/*
 * Runs the web payment page in a WebView. When it intercepts a navigation to a URL containing the
 * success path, it returns an OK result. Before loading, the payment address from the intent gets
 * platform, token, id and app version parameters appended. The back key and the header arrow both
 * ask for confirmation before leaving. SessionState is given a fixed referer page in onCreate and
 * again through restoreReferer on every resume.
 */
package com.quanoto.ui.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.BaseActivity;

public class PayWebActivity extends BaseActivity {
	private WebView webView;
	private float goodsValue;
    private String orderId;
    private String receiverName;
	private View loadingView;
    private boolean needRealName;

    /**
     * Shows a confirmation dialog. Its confirm and cancel buttons are handled by
     * PayWebCancelListener and PayWebDismissListener.
     */
    final void onSelectionChanged() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认放弃支付吗？");
        builder.setPositiveButton("确认", new PayWebCancelListener(this));
        builder.setNegativeButton("取消", new PayWebDismissListener(this));
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        onSelectionChanged();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay);

		// 设置标题
		HeaderBar headerBar = (HeaderBar) findViewById(R.id.pay_header_bar);
		headerBar.setTitle("网易宝支付");
		headerBar.updateFunctionVisibility(false);
		SessionState.switchReferer("http://www.shop.example/aferconfirmpay.html");
		View backImg = headerBar.findViewById(R.id.title_bar_back);
		backImg.setOnClickListener(new PayWebClickListener(this));

		loadingView = findViewById(R.id.pay_loading);
		webView = (WebView) findViewById(R.id.pay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PayWebViewClient());

        String payUrl = getIntent().getStringExtra("payUrl");
		String ursToken = this.getIntent().getStringExtra("ursToken");
		String ursId = this.getIntent().getStringExtra("ursId");
        needRealName = this.getIntent().getBooleanExtra("needRealName", false);
        receiverName = this.getIntent().getStringExtra("receiverName");
        goodsValue = this.getIntent().getFloatExtra("goodsValue", 0f);
        orderId = this.getIntent().getStringExtra("orderId");

        payUrl += "&platform="+1+"&ursToken="+ursToken +"&ursId="+ursId+"&version="+ AppInfo.getVersionCode(this);

		if( StringUtils.isNotBlank(payUrl)){
			webView.loadUrl(payUrl);
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.clearCache(false);
			webView.destroy();
			// Cookies for the application context are cleared along with the WebView.
			AppInfo.clearCookies(this.getApplicationContext());
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one right after onCreate.
		SessionState.restoreReferer("http://www.shop.example/aferconfirmpay.html");
	}

	class PayWebViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The loading view goes away as soon as any page begins loading.
			loadingView.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("PayActivity","url="+url);
			// 支付成功: 解析参数并把购物车商品数返回给调用方
			if( url.contains("api/mobile/pay/success")){
				// Takes everything after the first '?' and splits it on '&'. With no '?', indexOf
				// gives -1, so the whole URL is split.
				String[] params = url.substring(url.indexOf("?") + 1).split("&");
				int cartGoodsNum = 0;
				if (params.length > 0) {
					for (int i = 0; i < params.length; i++) {
						String[] keyvalue = params[i].split("=");
						// Parsing stops at the first pair without a value, keeping any cart count
						// already read.
						if (keyvalue.length < 2) {
							break;
						}
						if (keyvalue[0].equals("gorderId")) {
							String gOrderId = keyvalue[1];
						}
						else if (keyvalue[0].equals("payAmount")) {
							String payAmount = keyvalue[1];
						}
						else if (keyvalue[0].equals("payMethod")) {
							int payMethod = Integer.parseInt(keyvalue[1]);
						}
						if (keyvalue[0].equals("cartGoodsCount")) {
							// For ...?gorderId=7&cartGoodsCount=3 this sets cartGoodsNum to 3. A
							// non-numeric count throws NumberFormatException.
							cartGoodsNum = Integer.parseInt(keyvalue[1]);
						}
					}
				}
				// The caller reads EPAY_RESULT and cartGoodsNum. Without a cartGoodsCount pair,
				// the count stays 0.
				Intent intent = new Intent();
				intent.putExtra("EPAY_RESULT", "success");
				intent.putExtra("cartGoodsNum", cartGoodsNum);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				view.loadUrl(url);
			}
			// All other URLs load inside this WebView, and returning true keeps the system from
			// handling them.
			return true;
		}
	}
}
