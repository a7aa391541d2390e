/*
 * Shows a support chat page in a WebView, adds the logged-in user's id and token to its URL, and
 * redeems coupons through an API call. onCreate builds serviceUrl, sets up the WebView with the
 * chrome, web and download clients from this package, then either loads the page or shows the
 * no-network view. Login results arrive in onActivityResult: they either reload pendingCode or
 * baseUrl with the user parameters or call redeemCoupon. onResume, onBackPressed and
 * CouponCallback set shouldReload, and isRedirectUrl returns that flag for any URL without
 * "redirect".
 */
package com.quanoto.spring.ui.quanoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线客服，另包含优惠券领取逻辑
 */
public class OnlineServiceWebActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    TextView titleView;
    private LoadingView noNetView;
    private ViewGroup container;
    /**
     * isRedirectUrl uses this flag as its answer for non-blank URLs that do not contain
     * "redirect".
     */
    boolean shouldReload;
    private AlertDialog exitDialog;
    private String serviceUrl;
    String baseUrl;
    /**
     * Holds only a query fragment such as "&id=7&token=abc", not a whole URL; it stays null if the
     * user is logged out when onCreate runs.
     */
    String fullUrl;
    // 记录用户信息后跳转的变量
    String ursToken;
    String ursId;
    String redeemCode;
    /**
     * pendingCode is a URL to load after login while hasPendingCode is set; onActivityResult
     * clears both once it has loaded that URL.
     */
    String pendingCode = "";
    boolean hasPendingCode = false;
    boolean pendingFlag;

    /**
     * 从url中获得参数
     */
    final String extractQueryParam(String url, String param) {
        String result = "";
        // This is only a quick substring check: if no pair starts with param, the result is still
        // "".
        if (url.contains(param)) {
            // Takes everything after the first '?'; with no '?', indexOf gives -1, so the whole
            // URL is split. E.g. "p?a=1&target=b%2Fc" with "target=" gives "b/c".
            String temp = url.substring(url.indexOf("?") + 1);
            String[] arr = temp.split("&");
            if (arr.length == 0) {
                return result;
            }
            // param is the name with its '=', e.g. "target=", so only that key matches.
            for (String str : arr) {
                if (str.startsWith(param)) {
                    result = str.substring(param.length());
                    // decode without a charset uses the platform default; "a%20b" and "a+b" both
                    // become "a b".
                    return URLDecoder.decode(result);
                }
            }
        }
        return result;
    }

    /**
     * 判断是否是重定向的url
     */
    boolean isRedirectUrl(String url) {
        // A blank or null URL never counts as a redirect.
        if (StringUtils.isBlank(url)) {
            return false;
        }
        if (url.contains("redirect")) {
            return true;
        }
        return shouldReload;
    }

    /**
     * 根据用户登录态，添加用户参数
     */
    private String appendUserParams() {
        // When the user is logged out, fullUrl is left as it was and returned unchanged; the
        // values come from UserInfoStore, not from the ursId and ursToken fields.
        if (UserInfoStore.isLoggedIn(this)) {
            fullUrl = "&id=" + UserInfoStore.userId + "&token="
                    + UserInfoStore.token;
        }
        return fullUrl;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        container = (ViewGroup) findViewById(R.id.web_activity_main);
        noNetView = (LoadingView) findViewById(R.id.rl_no_net);
        findViewById(R.id.web_activity_back).setOnClickListener(this);
        // The share icon is hidden, but onClick still maps it to the exit dialog.
        findViewById(R.id.web_activity_share_iv).setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.web_activity_title);
        webView = (WebView) findViewById(R.id.web_activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持javascript
        settings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        // 设置userAgent
        settings.setUserAgentString(settings.getUserAgentString()
                + " shopApp/" + AppInfo.getVersionName());
        // webViewClient is set by a field initializer, so it already exists when this line runs.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new OnlineServiceChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
    }

    /**
     * Field initializers run before onCreate, so this client is built with the activity before any
     * view exists.
     */
    private WebViewClient webViewClient = new OnlineServiceWebClient(this);

    /**
     * 兑换优惠券
     */
    final void redeemCoupon() {
        // Needs a non-blank redeemCode; otherwise it shows a toast and sends no request.
        if (StringUtils.isBlank(redeemCode)) {
            ToastUtils.showToastOnUiThread(this, "兑换码为空");
            return;
        }
        ApiClient client = new ApiClient();
        Map<String, String> map = new HashMap<String, String>();
        map.put("redeemCode", redeemCode);
        // ursToken and ursId are whatever the last login result stored; on the request-code 200
        // path both are non-blank.
        map.put("ursToken", ursToken);
        map.put("ursId", ursId);
        map.put("deviceId", DeviceInfo.getCachedMacAddress(this));
        // CouponCallback handles the response: it shows a toast and sets shouldReload.
        client.requestPost("/user/coupon", map, new CouponCallback(this));
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popwindow_layout_onlineservice, null);
        dialog.setView(view);
        // 确定按钮，退出界面
        dialog.setPositiveButton("退出咨询", new ExitClickListener(this));
        // 取消
        dialog.setNegativeButton("取消", new CancelClickListener(this));
        // Each call builds a new dialog and stores it in exitDialog, replacing the earlier
        // reference.
        exitDialog = dialog.create();
        exitDialog.show();
    }

    /**
     * 根据网络连接情况，显示网页或者返回提示
     */
    public void onSelectionChanged() {
        // When offline the page is never loaded; the WebView is hidden and only the no-network
        // view is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            webView.loadUrl(serviceUrl);
            webView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, for example a cancelled login.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 100 stores the returned ids, rebuilds fullUrl, then loads either the
                    // saved pendingCode URL or baseUrl with the user parameters appended.
                    case 100:
                        // 接收登录后的ursId与ursToken，继续执行url跳转逻辑
                        String id = data.getStringExtra("ursId");
                        ursId = id;
                        String ursTokenTemp = data.getStringExtra("ursToken");
                        ursToken = ursTokenTemp;
                        appendUserParams();
                        // A pending URL is used only once: it is cleared after loading, so the
                        // next login falls back to baseUrl.
                        if (hasPendingCode && !pendingCode.equals("")) {
                            Logger.error(pendingCode);
                            webView.loadUrl(UrlUtils.appendQuery(
                                    pendingCode,
                                    fullUrl));
                            hasPendingCode = false;
                            pendingCode = "";
                        } else {
                            webView.loadUrl(UrlUtils.appendQuery(baseUrl, fullUrl));
                        }
                        break;
                    // Request 200 stores the returned ids, and only if both are non-blank does it
                    // go on to redeemCoupon.
                    case 200:
                        id = data.getStringExtra("ursId");
                        ursId = id;
                        ursTokenTemp = data.getStringExtra("ursToken");
                        ursToken = ursTokenTemp;
                        if (StringUtils.isNotBlank(ursId) && StringUtils.isNotBlank(ursToken)) {
                            redeemCoupon();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and sets shouldReload; the activity is left only
        // when there is no history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            shouldReload = true;
        } else {
            String info = getIntent().getStringExtra("come_from");
            boolean shouldGoToMain = false;
            // Only come_from values splash_activity or notification_bar can lead to MainActivity,
            // e.g. notification_bar with is_running false starts MainActivity on tab 0 and then
            // finishes.
            if (StringUtils.isNotBlank(info)) {
                if (info.equals("splash_activity")
                        || info.equals("notification_bar")) {
                    shouldGoToMain = true;
                }
            }
            if (shouldGoToMain) {
                if (!getIntent().getBooleanExtra("is_running", false)) {
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    intent.putExtra("intent.select.tab", 0);
                    startActivity(intent);
                }

            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back button asks for confirmation through the exit dialog instead of
            // finishing at once.
            case R.id.web_activity_back:
                showExitDialog();
                break;
            case R.id.web_activity_share_iv: {
                showExitDialog();
            }
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Pairs with restoreReferer in onResume; both use the same key.
        SessionState.switchReferer("web.h5.com");
        // 咨询的url地址
        serviceUrl = "https://im2.service.example/shopapp.action";
        // The user parameters are added before the first load, so a logged-in user's first request
        // already carries id and token.
        fullUrl = appendUserParams();
        serviceUrl = UrlUtils.appendQuery(serviceUrl, fullUrl);
        // initViews must run before onSelectionChanged, which uses webView and noNetView.
        initViews();
        onSelectionChanged();
    }

    @Override
    protected void onDestroy() {
        // 切断webView，防止错误
        if (webView != null && container != null) {
            // The WebView is detached from its container before it is destroyed.
            container.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.clearCache(false);
            webView.destroy();
        }
        // Cookies are cleared through AppInfo each time the activity is destroyed.
        AppInfo.clearCookies(this.getApplicationContext());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each resume sets shouldReload, so afterwards isRedirectUrl returns true for any
        // non-blank URL while the flag stays set.
        shouldReload = true;
        super.onResume();
        SessionState.restoreReferer("web.h5.com");
    }
}
