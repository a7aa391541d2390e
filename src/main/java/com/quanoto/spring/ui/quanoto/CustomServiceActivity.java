/*
 * Shows a customer-service web page in a WebView and handles back navigation, photo picking and
 * image upload around it. onCreate builds the start URL from the intent extra plus a query string
 * of app, device and optional credential parameters, then refreshPage loads it and records it in
 * urlHistory. goBack walks urlHistory backwards, dropping entries that match the popped URL once
 * the common parameters are stripped by trimUrl, and loads the first entry that differs. On a
 * queue page it asks for confirmation first, and with fewer than two history entries it finishes.
 * showPhotoDialog and onPhotoOptionSelected start the camera or gallery with request code 300, and
 * onActivityResult resolves the chosen image path and uploads it when both credentials are
 * present.
 */
package com.quanoto.spring.ui.quanoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.network.ImageUploader;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.common.utils.PhotoUtils;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.ForegroundState;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.webview.QuanotoWebview;
import com.netease.jsbridge.QuanotoJsApi;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

// 客服
public class CustomServiceActivity extends BaseActivity implements View.OnClickListener {

	private ViewGroup rootView;
	QuanotoWebview webView;
	private LoadingView loadingView;

	ImageView closeButton;

	QuanotoJsApi jsBridge;

	private String currentUrl;

	TextView titleView;

	View progressBar;

	/**
	 * Holds a reference to this activity; onDestroy clears its pending callbacks and messages
	 * before the WebView is destroyed.
	 */
	private Handler handler = new UiHandler(CustomServiceActivity.this);

	private WebViewClient webViewClient = new PageWebViewClient(this);

	int screenWidth;

	/**
	 * Query string that onCreate appends to the start URL; trimUrl cuts it back off so two URLs
	 * can be compared without it.
	 */
	String commonParams;

	boolean showBackConfirm = true;

	/**
	 * 图片上传
	 */
	String photoPath;// 现在照相上传图片，要保存图片路径

	boolean confirmShown;
	private String ursId;
	private String ursToken;
	AlertDialog photoDialog;
	int retryCount;
	View uploadProgress;
	String exitConfirmText = "确定要退出咨询吗？";
	String exitWaitText = "退出后再进入需要重新排队哦";
	String continueWaitText = "继续等待";
	String exitText = "退出咨询";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		TrackUtils.onPageCreate("web.h5.com");
		Intent intent = getIntent();
		currentUrl = intent.getStringExtra("web_activity_url");
		ursId = intent.getStringExtra("ursId");
		ursToken = intent.getStringExtra("ursToken");
		// The saved URL already carries commonParams, because it was stored after the append, so
		// it replaces the intent URL and is not extended again below.
		if (savedInstanceState != null) {
			currentUrl = savedInstanceState.getString("url");
		}
		urlHistory = new ArrayList<String>();
		if (TextUtils.isEmpty(currentUrl)) {
			currentUrl = "http://www.acme.example";
		}
		screenWidth = DensityUtils.getScreenWidth();
		// The ursId and ursToken pair is added only when both are non-empty; network, width and
		// imgtype always follow.
		commonParams = "version=" + AppInfo.getVersionCode(HTApplication.getInstance()) + "&platform=1&apiVersion=200&appChannel=" + AppInfo.getChannelIndex() + "&deviceUdID=" + SessionState.queryUserId();
		if (StringUtils.isNotEmpty(ursId) && StringUtils.isNotEmpty(ursToken)) {
			commonParams += ("&ursId=" + ursId + "&ursToken=" + ursToken);
		}
		commonParams += ("&network=" + NetworkUtils.getNetworkType(this) + "&width=" + DensityUtils.getScreenWidth() + "&imgtype=webp");
		// Only a fresh start appends, so a restored URL never gets the parameters twice.
		if (savedInstanceState == null) {
			currentUrl = UrlUtils.appendQuery(currentUrl, commonParams);
		}
		new StringBuilder("mCurrentUrl:").append(currentUrl);
		// 初始化布局
		rootView = (ViewGroup) findViewById(R.id.web_activity_main);
		uploadProgress = findViewById(R.id.web_upload_progress);
		webView = (QuanotoWebview) findViewById(R.id.web_activity_container);
		loadingView = (LoadingView) findViewById(R.id.rl_no_net);
		progressBar = findViewById(R.id.web_activity_progress);
		View backButton = findViewById(R.id.web_activity_back);
		titleView = (TextView) findViewById(R.id.web_activity_title);
		closeButton = (ImageView) findViewById(R.id.web_activity_close);
		closeButton.setOnClickListener(new CloseListener(this));
		// 初始化WebView
		webView.setWebViewClient(webViewClient);
		webView.setListener(new WebListener(this));
		webView.attachHandler(handler);
		jsBridge = webView.getJsApi();
		backButton.setOnClickListener(new BackListener(this));
		findViewById(R.id.web_activity_share_iv).setVisibility(View.INVISIBLE);
		loadingView.setmOnNetWrongRefreshListener(new RefreshListener(this));
		// Must run last, because refreshPage needs webView, loadingView, titleView and urlHistory
		// to be set.
		refreshPage();
	}

	protected void onPause() {
		super.onPause();
		// ForegroundState.state is 1 while paused and reset to 0 on resume and destroy.
		ForegroundState.state = 1;
	}

	protected void onResume() {
		super.onResume();
		ForegroundState.state = 0;
		TrackUtils.onPageResume("web.h5.com");
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", currentUrl);
	}

	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (webView != null && rootView != null) {
			// The WebView is detached from its parent and hidden before destroy(), and the field
			// is nulled so later code sees no WebView.
			rootView.removeAllViews();
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		}
		ForegroundState.state = 0;
		super.onDestroy();
	}

	// 记录url跳转记录。
	List<String> urlHistory;

	/**
	 * 判断是否两个url相等，把Common参数去除。
	 */
	private String trimUrl(String url) {
		String decoded;
		try {
			decoded = URLDecoder.decode(url);
		} catch (Exception e) {
			e.printStackTrace();
			decoded = url;
		}
		if (StringUtils.isNotEmpty(decoded) && StringUtils.isNotEmpty(commonParams) && decoded.contains(commonParams)) {
			String result = decoded.substring(0, decoded.indexOf(commonParams));
			if (result.endsWith("?")) {
				result = result.substring(0, result.indexOf("?"));
			}
			return result;
		}
		return url;
	}

	// 按百分比设置加载进度条的宽度
	static void updateProgress(CustomServiceActivity activity, int progress) {
		// Values outside 0..100 are ignored; with a screen width of 1080 and progress 45 the bar
		// becomes 1080*45/100 = 486 pixels wide.
		if (progress >= 0 && progress <= 100) {
			ViewGroup.LayoutParams params = activity.progressBar.getLayoutParams();
			params.width = activity.screenWidth * progress / 100;
			activity.progressBar.setLayoutParams(params);
		}
	}

	final void goBack() {
		if (uploadProgress != null) {
			uploadProgress.setVisibility(View.GONE);
		}
		// While the URL holds the queue-code action, back only opens a quit/cancel dialog and
		// leaves the history untouched.
		if (currentUrl.contains("kaolaapp.action?queuecode")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.onlinetitle);
			builder.setMessage(R.string.onlinemessage);
			builder.setPositiveButton(R.string.onlinequit, new QuitListener(CustomServiceActivity.this));
			builder.setNegativeButton(R.string.onlinecancel, new CancelListener(CustomServiceActivity.this));
			builder.create().show();
		} else if (urlHistory != null && urlHistory.size() > 1) {
			int size = urlHistory.size();
			// Pops the last entry and compares trimmed URLs. For example [A, B, B+params]: B is
			// removed as a match, then A differs and is loaded but stays in the list. If every
			// earlier entry matches, nothing is loaded.
			String tmp = urlHistory.get(size - 1);
			try {
				urlHistory.remove(size - 1);
				tmp = trimUrl(tmp);
				for (int i = size - 2; i >= 0; i--) {
					String nextUrl = urlHistory.get(i);
					// nextUrl is trimmed twice so a URL that picked up the parameters twice still
					// compares equal.
					if (tmp.equals(trimUrl(trimUrl(nextUrl)))) {// 此处去掉两次公共参数，避免url中带进公共参数
						urlHistory.remove(i);
					} else {
						webView.loadUrl(urlHistory.get(i));
						break;
					}
				}
			} catch (Exception e) {
				// Any failure while walking the history closes the page.
				finish();
			}
			closeButton.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	// 0：拍照，1：从相册选择，其他：关闭对话框
	static void onPhotoOptionSelected(CustomServiceActivity activity, int which) {
		// Cleared on every choice so a stale camera path is not reused for a gallery result.
		activity.photoPath = null;
		switch (which) {
		case 0: {
			Date date = new Date(System.currentTimeMillis());
			// The file name is a timestamp down to the second; onActivityResult matches request
			// code 300.
			activity.photoPath = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(date) + ".jpg";
			PhotoUtils.startCamera(activity, activity.photoPath, 300);
			break;
		}
		case 1:
			PhotoUtils.startGallery(activity, 300);
			break;
		// The third dialog item, cancel, and any other index land here.
		default:
			if (activity.photoDialog != null) {
				activity.photoDialog.dismiss();
				activity.photoDialog = null;
			}
			break;
		}
	}

	// 不再弹出退出确认
	static void disableExitConfirm(CustomServiceActivity activity) {
		activity.confirmShown = false;
		activity.exitConfirmText = null;
		activity.exitWaitText = null;
		activity.continueWaitText = null;
		activity.exitText = null;
	}

	static void showPhotoDialog(CustomServiceActivity activity) {
		// Building a new dialog only when none is showing keeps a second one from stacking; it is
		// not cancelable, so one of the three items must be picked.
		if (activity.photoDialog == null || !activity.photoDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setItems(new String[] { activity.getString(R.string.take_photo),
							activity.getString(R.string.select_from_album), activity.getString(R.string.cancel) },
							new PhotoDialogListener(activity));
			builder.setCancelable(false);
			activity.photoDialog = builder.show();
		}
	}

	/**
	 * 开始刷新页面
	 */
	public final void refreshPage() {
		if (NetworkUtils.isNetworkAvailable()) {
			webView.loadUrl(currentUrl);
			// Each successful refresh appends the URL, even a repeat; goBack's trimmed comparison
			// skips such duplicates.
			urlHistory.add(currentUrl);
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
			// Offline, the URL is not recorded, and the page shows the no-network view with a
			// fixed title.
			webView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showNoNetwork();
			titleView.setText(R.string.online_service);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 300: {
				String imagePath = null;
				try {
					// A result with a data Uri uses the resolved file path, or the Uri's own path
					// if that is empty; otherwise photoPath is resolved.
					if (data != null && data.getData() != null) {
						Uri uri = data.getData();
						imagePath = PhotoUtils.getPathFromUri(this, uri);
						if (StringUtils.isEmpty(imagePath)) {
							imagePath = uri.getPath();
						}
					} else {
						imagePath = PhotoUtils.getPhotoPath(this, photoPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Re-attaches the handler if the bridge is missing before the upload runs.
				if (jsBridge == null) {
					webView.attachHandler(handler);
					jsBridge = webView.getJsApi();
				}

				if (!StringUtils.isEmpty(imagePath)) {
					if (StringUtils.isNotEmpty(ursToken) && StringUtils.isNotEmpty(ursId)) {
						String currentVersion = String.valueOf(AppInfo.getVersionCode(HTApplication.getInstance().getApplicationContext()));
						// The credentials go both in the query string and in the request headers;
						// UploadCallback receives the result and goBack hides the progress view.
						String url = "https://sp.acme.example/api/user/image?ursToken=" + ursToken + "&ursId=" + ursId + "&platform=1&version=" + currentVersion;
						ImageUploader request = new ImageUploader(url, imagePath, 600, 600, new UploadCallback(this));
						Map<String, String> headers = RequestHeaders.buildCommonHeaders();
						headers.put("ursId", ursId);
						headers.put("ursToken", ursToken);
						request.setHeaders(headers);
						request.upload();
						if (uploadProgress != null) {
							uploadProgress.setVisibility(View.VISIBLE);
						}
					} else {
						Log.i("DebugLog", "upload image need login");
					}
				}

				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// System back follows the same history and confirmation rules as the on-screen back
		// button.
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_activity_back:
			goBack();
			break;
		default:
			break;
		}

	}
}
