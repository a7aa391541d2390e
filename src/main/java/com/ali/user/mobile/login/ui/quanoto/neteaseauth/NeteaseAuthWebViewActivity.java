/*
 * Runs a web authorization page and watches each navigation for one that lands on the redirect
 * host. When that happens, it reads the query string, and it publishes success with the code or
 * failure with an error code and message. It sends this as a "neteaseH5" event, then closes. A
 * user cancel publishes "cancel" on the same event. loadUrl must run before navigation checks,
 * because it replaces redirectUri from the intent.
 */
package com.ali.user.mobile.login.ui.quanoto.neteaseauth;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class NeteaseAuthWebViewActivity extends WebViewActivity {
	/**
	 * Only the authority of this value is compared in checkWebviewBridge; the path is ignored.
	 */
	protected String redirectUri = "https://www.pay.example/webviewbridge";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and recent-apps previews outside debug
		// builds.
		if (!Debuggable.isDebug()){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public void loadUrl(String urlStr) {
		if (getIntent() != null) {
			// If the intent lacks the extra, getStringExtra yields null, so checkWebviewBridge
			// then returns false for every URL.
			redirectUri = getIntent().getStringExtra("redirectUri");
		}
		BundleUtil.serialBundle(Uri.parse(urlStr).getQuery());
		super.loadUrl(urlStr);
	}

	@Override
	public boolean overrideUrlLoading(WebView webView, String urlStr) {
		if (checkWebviewBridge(urlStr)) {
			Bundle bundle = BundleUtil.serialBundle(Uri.parse(urlStr).getQuery());
			// A URL with no parsable query still takes the failure branch, with an empty bundle.
			if (bundle == null) {
				bundle = new Bundle();
			}
			String authCode = bundle.getString("code");
			String error = bundle.getString("error");
			String errorMessage = bundle.getString("error_description");
			Map<String, Object> retMap = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(authCode)) {
				retMap.put("result", "success");
				retMap.put("token", authCode);
				EventBus.getDefault().sendEvent("neteaseH5", retMap);
			} else {
				// Stays 0 when "error" is missing or not an integer, because parseInt throws on
				// null or non-numeric text.
				int errorCode = 0;
				try {
					errorCode = Integer.parseInt(error);
				}catch(Exception e){
					e.printStackTrace();
				}
				retMap.put("result", "fail");
				retMap.put("errorCode", errorCode);
				retMap.put("errorMessage", errorMessage);
				EventBus.getDefault().sendEvent("neteaseH5", retMap);
			}
			// Returning true stops the WebView from loading the redirect page after the result is
			// sent.
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void cancleOperation() {
		Map<String, Object> retMap = new HashMap<String, Object>();
		retMap.put("result", "cancel");
		EventBus.getDefault().sendEvent("neteaseH5", retMap);
		this.finish();
	}

	public boolean checkWebviewBridge(String url) {
		if (TextUtils.isEmpty(redirectUri)) {
			return false;
		}
		String host = Uri.parse(url).getAuthority();
		// URLs without an authority (e.g. about:blank) are never the bridge
		if (host == null) {
			return false;
		}
		String redirectHost = Uri.parse(redirectUri).getAuthority();
		return redirectHost != null && host.equalsIgnoreCase(redirectHost);
	}
}
