/*
 * Shows a web page inside an activity with a back button and a loading bar. onCreate builds the
 * WebView and registers a JavaScript bridge named AndroidFun. It also sets up a WebViewController
 * whose page events drive the progress bar and the title, then loads the URL passed in the intent
 * extra ar_redirect_url. Each load first writes cookies for that URL from stored settings. Pages
 * can call the bridge to close the activity or to launch another app.
 */
package com.netease.insightar.view.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanoto.core.util.activity.ActivityHelper;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.netease.insightar.utils.NPreferences;

public class NEAIWebActivity extends Activity implements WebEvents.Listener {

	private final String tag = this.getClass().getSimpleName();

	private ProgressBar progressBar;
	private WebViewController webController;

	private String url;

	/**
	 * The navigation icon closes the activity after the click is recorded by the tracker.
	 */
	private void initNavigation() {
		findViewById(R.id.nav_webview_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@AutoDataInstrumented
					public void onClick(View v) {
						ClickTracker.trackClick(v);
						finish();
					}
				});
		findViewById(R.id.nav_title_tv);
	}

	/**
	 * Sets three cookies scoped to the current url, two of them taken from stored settings. It
	 * then forces them to storage, using CookieSyncManager.sync before Lollipop and
	 * CookieManager.flush from Lollipop on. It must run after url is assigned.
	 */
	private void setCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "ar_secret="
				+ NPreferences.getInstance().getSettingItem("ar_sdk_secret"));
		cookieManager.setCookie(url, "ar_token="
				+ NPreferences.getInstance().getSettingItem("ar_sdk_token"));
		cookieManager.setCookie(url, "ar_version=1.5.4");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			cookieManager.flush();
		}
	}

	@Override
	public void onProgressChanged(int newProgress) {
		progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedError(int errorCode, String description, String url) {
	}

	@Override
	public void onTitleReceived(String title) {
		setTitle(title);
	}

	@Override
	public void onPageStarted(String url) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(String url) {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Cookies are written before the load starts, so the first request carries them.
	 */
	public void loadUrl(String url) {
		this.url = url;
		setCookies();
		webController.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// The controller gets the first chance to handle Back, for example to step back in page
		// history. Only when it declines does the activity close.
		if (!webController.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.onPreCreate(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insight_ar_activity_web);

		initNavigation();

		WebView webView = (WebView) findViewById(R.id.wv_web);
		// Exposes JsBridge to page scripts as window.AndroidFun, so a page can call
		// AndroidFun.actFromJs(url).
		webView.addJavascriptInterface(new JsBridge(), "AndroidFun");
		webController = new WebViewController((webView));
		webController.setListener(this);

		progressBar = (ProgressBar) findViewById(R.id.pb_progress);

		loadUrl(getIntent().getStringExtra("ar_redirect_url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webController.destroy();
	}

	private class JsBridge {
		final static String BACK_TO_SDK_URL = "insightsdk://back-to-sdk";
		final static String OPEN_APP_URL = "insightsdk://open-insight-app";

		@JavascriptInterface
		public void actFromJs(String url) {
			if (url.contains(BACK_TO_SDK_URL)) {
				String pid = Uri.parse(url).getQueryParameter("pid");
				Toast.makeText(NEAIWebActivity.this, "点击事件ID：" + pid,
						Toast.LENGTH_SHORT).show();

				finish();
			}

			if (OPEN_APP_URL.equals(url)) {
				final String packageName = "com.netease.ar.dongjian";
				PackageManager packageManager = getPackageManager();
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageName);
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher activity.
				if (intent != null) {
					startActivity(intent);
				} else {
					// 启动浏览器
					intent = new Intent("android.intent.action.VIEW",
							Uri.parse("https://app-download.example/app.html"));
					startActivity(intent);

				}
			}
		}
	}
}
