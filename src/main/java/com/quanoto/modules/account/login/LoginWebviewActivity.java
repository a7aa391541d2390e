/*
 * Activity that shows a WebView built in code and loads either a forgot-password page or a
 * registration page, chosen by the "function" intent extra. In registration mode every URL the
 * WebView navigates to is scanned for an "account" query parameter, which is kept in mAlias. When
 * a navigation reaches the success page, or Back is pressed after an account has been seen, the
 * alias is returned to the caller as "userName" with RESULT_OK and the activity finishes. onCreate
 * installs settings and clients before the first load, and onDestroy tears the WebView down and
 * nulls it.
 */
package com.quanoto.modules.account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.account.AccountConfig;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigService;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;

import java.net.URLEncoder;

public class LoginWebviewActivity extends BaseActivity {
    /**
     * True only after the registration branch runs; both setBackResult and URL interception check
     * it, so the forgot-password flow never returns a result.
     */
    public boolean mRegister;

    private WebView mWebview;

    private LinearLayout mMainView;

    /**
     * Last non-empty "account" value seen in any URL; it is overwritten by later matches and never
     * cleared.
     */
    private String mAlias;

    static {
        ReportUtil.addClassCallTime(-593941090);
        // the inner classes' own ids (an inner class may hold no static block at Java 8)
        ReportUtil.addClassCallTime(-1274531886);
        ReportUtil.addClassCallTime(-915629209);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(true);
        setContentView(R.layout.login_webview_layout);
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mMainView = (LinearLayout) findViewById(R.id.layout_main);

        // Created in code instead of the layout so onDestroy can destroy it and detach it from
        // mMainView.
        mWebview = new WebView(this);
        mMainView.addView(mWebview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Settings and clients must be in place before loadUrl, otherwise the first page would
        // load without JavaScript or redirect interception.
        doSetWebView();
        try {
            String function = this.getIntent().getStringExtra("function");
            AccountConfig config = ServiceRegistry.getService(ConfigService.class).getConfig(AccountConfig.class);
            String url = config.registerUrl;
            // A missing extra or any value other than "getpassword" falls through to registration.
            if (function != null && function.equals("getpassword")) {
                url = config.forgotPasswordUrl;
                mTitleLayout.setTitleText("找回密码");
                mRegister = false;
            } else {
                // The "{$um}" placeholder is sent literally, URL-encoded as the curl parameter;
                // shouldOverrideUrlLoading later matches only the path part with contains, so any
                // query string still matches.
                String redirectUrl = "http://reg.163.com/reg/mobile/success.do?account={$um}";
                // An empty configured registerUrl falls back to the built-in URL; URLEncoder may
                // throw an exception, which the catch below logs.
                String registerUrl = UrlUtils.appendQuery(StringUtils.isEmpty(url) ? "https://zc.reg.163.com/m/regInitialized?pd=YOUR_PRODUCT_ID&pkid=YOUR_PKID&pkht=www.shop.example&as=4" : url, "curl=" + URLEncoder.encode(redirectUrl, "UTF-8"));

                mTitleLayout.setTitleText("注册网易邮箱");
                mRegister = true;
                url = registerUrl;
            }
            // Reached only if config lookup and encoding succeed; otherwise the exception is
            // printed and the WebView stays empty.
            mWebview.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            if (mWebview != null) {
                mWebview.removeAllViews();
                // With false, only the in-memory cache is cleared and disk cache files are kept.
                mWebview.clearCache(false);
                mWebview.destroy();
                mMainView.removeView(mWebview);
                // Nulling the field makes the null checks in back() skip the WebView once it is
                // destroyed.
                mWebview = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * If no alias is known yet, the current URL is checked first; finding one returns the result
     * and finishes. Otherwise Back steps one page back in history, or finishes when there is none.
     * In forgot-password mode a found account still finishes the activity, but setBackResult sets
     * no result.
     */
    private void back() {
        if (StringUtils.isEmpty(mAlias)) {
            if (mWebview != null && StringUtils.isNotEmpty(mWebview.getUrl())) {
                getUserAccount(mWebview.getUrl());
                if (StringUtils.isNotEmpty(mAlias)) {
                    setBackResult();
                    finish();
                    return;
                }
            }
        }
        if (mWebview != null && mWebview.canGoBackOrForward(-1)) {
            mWebview.goBackOrForward(-1);
        } else {
            finish();
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled" })
    private void doSetWebView() {
        // Base settings are applied first and then overridden; JavaScript, wide viewport and
        // overview mode are set in both places.
        setNormalDefaultWebSettings(mWebview);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setLightTouchEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebview.setWebViewClient(new RegisterRedirectWebViewClient());
        mWebview.setWebChromeClient(new JsAlertChromeClient());
    }

    private void setNormalDefaultWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // Mixed-content mode exists only from API 21; older versions keep their default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * Without a result set here, the caller receives the default RESULT_CANCELED with no data.
     */
    public void setBackResult() {
        if(mRegister){
            Intent intent = new Intent();
            intent.putExtra("userName",mAlias);
            setResult(Activity.RESULT_OK,intent);
        }
    }

    /**
     * For example, "…/success.do?account=abc" sets mAlias to "abc"; a missing or empty parameter
     * leaves the previous value, and parse errors are only printed.
     */
    public void getUserAccount(String url){
        try{
            Uri uri = Uri.parse(url);
            String account =  uri.getQueryParameter("account");

            if(StringUtils.isNotEmpty(account)){
                mAlias = account;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class RegisterRedirectWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are never bypassed; the default handling cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is scanned for an account before the success check, so the alias may come
            // from an earlier page; returning true stops the WebView from loading the success
            // page.
            if(mRegister && StringUtils.isNotEmpty(url)){
                getUserAccount(url);
                String redirectUrl = "http://reg.163.com/reg/mobile/success.do";
                if (url.contains(redirectUrl)) {
                    setBackResult();
                    finish();
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Delegates unchanged to the default alert handling.
     */
    public class JsAlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }
}
