/*
 * Shows a permission-request page in a WebView. onCreate starts a background thread that trades
 * the session access token for an SSO token over HTTP, then posts an empty message to a
 * main-looper Handler. The Handler builds the request URL, using either the PER_PARAM intent extra
 * or the manager's view client, plus the manager token and the SSO token, and loads it. The
 * activity registers as a databoard listener so that onClose finishes it. It also finishes on
 * resume once the databoard is no longer acting.
 */
package com.taobao.databoard.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.core.util.activity.ActivityHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.IDataboardCallback;
import com.quanoto.R;
import com.taobao.databoard.session.SessionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoPermissionActivity extends Activity implements IDataboardCallback {

	/**
	 * Intent extra key; when it is present, its value replaces the default name prefix in the
	 * request URL.
	 */
	public static final String PER_PARAM = "PER_PARAM";
	String mPerParam = null;

	WebView mWebView;
	String mSSOToken;

	/**
	 * Bound to the main looper so that loadUrl runs on the UI thread even though the token is
	 * fetched elsewhere; the message's what and contents are ignored.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			DataBoardManager mDataBoardManager = DataBoardManager.getInstance(getApplicationContext());
			String name;
			// Example: a PER_PARAM of "x" gives name "x&token=<manager token>&SSO_TICKET=<sso
			// token>". If the SSO fetch returned null, string concatenation appends the text null.
			if (mPerParam != null) {
				name = mPerParam + "&token=" + mDataBoardManager.getToken() + "&SSO_TICKET=" + mSSOToken;
			} else {
				name = "appview_pageview_" + mDataBoardManager.getViewClient() + "&token=" + mDataBoardManager.getToken() + "&SSO_TICKET="
					+ mSSOToken;
			}
			String url = "https://acl.company.example/mobile/apply/applyPermission.htm?name=" + name;
			mWebView.loadUrl(url);
		}
	};

	static {
		ReportUtil.addClassCallTime(-205873696);
		ReportUtil.addClassCallTime(253395902);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityHelper.onActivityCreate(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_no_permission);
		// The blocking network call stays off the main thread; sendEmptyMessage hands control back
		// to the Handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mSSOToken = getSSOToken();
				mHandler.sendEmptyMessage(0);
			}
		}).start();

		Intent intent = getIntent();
		if (intent.getStringExtra(PER_PARAM) != null) {
			mPerParam = intent.getStringExtra(PER_PARAM);
		}
		DataBoardManager.getInstance().registerDataboardListener(this);
		setTitle("申请权限");
		mWebView = (WebView)findViewById(R.id.webview);
		//设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// alilang-scheme links are handed to another app via ACTION_VIEW; if no app can
				// handle them, a toast is shown instead of throwing.
				if (url.startsWith("alilang:") || url.startsWith("alilang:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						NoPermissionActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException exception) {
						String errorMsg = exception.getMessage();
						Toast.makeText(getApplicationContext(), "无法调起阿里郎请确认是否正确安装", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
				// Any other URL is loaded in this same WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				// Every SSL error cancels the load rather than proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the page once the databoard stops acting, for example when the user returns after
		// the databoard has been closed.
		boolean acting = DataBoardManager.getInstance(getApplicationContext()).isDataBoardActing();
		if (!acting) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the manager stops calling onClose on this destroyed activity.
		DataBoardManager.getInstance().unRegisterDataboardListener(this);
	}

	@Override
	public void onClose() {
		finish();
	}

	/**
	 * Returns the ssoToken field of the JSON response, or null if connecting, reading or parsing
	 * throws. The 8-second connect and read timeouts bound the wait, and finally closes the reader
	 * and disconnects in every case.
	 */
	private String getSSOToken() {
		BufferedReader bufferedReader = null;
		HttpURLConnection urlConnection = null;
		String ssoToken = null;
		String accessToken = SessionUtil.getInstance().getAccessToken();
		String url = "https://login.company.example/authorize/getSSOToken.do?appcode=YOUR_APP_CODE&accesstoken=" + accessToken;

		try {
			URL e = new URL(url);
			urlConnection = (HttpURLConnection) e.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(8000);
			InputStream inputStream = urlConnection.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			JSONObject obj = JSON.parseObject(sb.toString());
			// A response without an ssoToken field leaves the result null.
			ssoToken = obj.getString("ssoToken");
			StringBuilder result = new StringBuilder();
			result.append("The obj is: ").append(obj.toJSONString());
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return ssoToken;
	}

	/**
	 * Makes one read call into a buffer of len chars. Any slots that call does not fill stay as
	 * zero characters in the returned string.
	 */
	public String readIt(InputStream stream, int len) throws IOException {
		Reader reader = new InputStreamReader(stream, "UTF-8");
		char[] buffer = new char[len];
		reader.read(buffer);
		return new String(buffer);
	}
}
