/*
 * Shows a password-recovery or registration web page inside a WebView, choosing between them from
 * the function extra. In registration mode every navigation is scanned for an account query
 * parameter. Reaching the success URL returns that account as the userName extra with RESULT_OK
 * and closes, and so does pressing back while no account is held yet but the current URL carries
 * one. Back otherwise steps through the web history before closing. The WebView is created in code
 * on the application context and torn down in onDestroy.
 */
package com.quanoto.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.webview.WebUrlBuilder;

import java.net.URLEncoder;

/**
 * 注册界面
 */
public class LoginWebviewActivity extends BaseActivity {

    /**
     * Set only by parseAccountFromUrl and only to a non-blank value, so it keeps the last account
     * seen.
     */
    private String accountName;
    private WebView webView;
    private LinearLayout registerMainView;//注册主界面
    private boolean registerMode;//注册模式，true:注册模式，false:找回密码模式

    /**
     * If no account is held yet, the page shown is checked for one: for a URL ending in
     * ?account=abc, accountName becomes abc, the result is set and the activity finishes (in
     * recovery mode it finishes without a result). Otherwise it moves one step back in web
     * history, or finishes when there is none.
     */
    private void back(){
        if(StringUtils.isBlank(accountName)) {
            if (webView != null && StringUtils.isNotBlank(webView.getUrl())) {
                parseAccountFromUrl(webView.getUrl());
                if(StringUtils.isNotBlank(accountName)){
                    returnAccountResult();
                    finish();
                    return;
                }
            }
        }

        if(webView != null && webView.canGoBackOrForward(-1)){
            webView.goBackOrForward(-1);
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which is why it precedes super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉默认的标题栏。
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(true);
        setContentView(R.layout.activity_register);

        //注册头部
        HeaderBar quanotoHeaderBar = (HeaderBar) findViewById(R.id.register_header_bar);
        quanotoHeaderBar.setShowDivider(false);
        // The header's back button goes through the same back() logic as the system back key.
        quanotoHeaderBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        registerMainView = (LinearLayout) findViewById(R.id.register_main_view);

        //注册界面
        webView = new WebView(getApplicationContext());
        // The WebView is built in code on the application context and added to the container, so
        // onDestroy has to remove and destroy it itself.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        registerMainView.addView(webView);

        WebSettings webSettings = webView.getSettings();
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // 关闭缩放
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
        // 滚动条覆盖在内容外侧
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new LoginWebviewClient());
        webView.setWebChromeClient(new LoginWebviewChromeClient());
        // Any exception while building the URL, including the checked one declared by URLEncoder,
        // skips loadUrl and leaves the page blank.
        String url = "";
        try {
            String function = getIntent().getStringExtra("function");
            // Only the exact value getpassword selects recovery mode; any other or missing value
            // selects registration.
            if (function != null && function.equals("getpassword")) {
                url = PreferenceUtils.getString("forgotPasswordUrl", "http://reg.163.com/reg/reg_mob2_retake_pw.jsp");
                quanotoHeaderBar.setTitle("找回密码");
                registerMode = false;
            } else {
                String registerUrl = PreferenceUtils.getString("registerUrl","");
                if (StringUtils.isBlank(registerUrl)) {
                    registerUrl = "https://zc.reg.163.com/m/regInitialized?pd=YOUR_PRODUCT_ID&pkid=YOUR_PKID&pkht=www.shop.example&as=4";
                }
                // The success URL is URL-encoded as the curl parameter so it can sit inside the
                // register URL's query; shouldOverrideUrlLoading later recognises it by its
                // prefix.
                String curl = "curl=" + URLEncoder.encode("http://reg.163.com/reg/mobile/success.do?account={$um}", "UTF-8");
                url = WebUrlBuilder.appendQuery(registerUrl, curl);
                quanotoHeaderBar.setTitle("注册网易邮箱");
                registerMode = true;
            }
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown exceptions are printed and swallowed so super.onDestroy always runs; nulling
        // webView afterwards makes back() find no WebView.
        try {
            if (webView != null) {
                webView.removeAllViews();
                // false clears only the in-memory cache and keeps the disk cache files.
                webView.clearCache(false);
                webView.destroy();
                registerMainView.removeView(webView);
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private final class LoginWebviewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书出错时不继续加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Every URL the page navigates to in registration mode is scanned for an account, so
            // one seen on an intermediate page is still kept.
            if (registerMode && StringUtils.isNotBlank(url)) {
                parseAccountFromUrl(url);
                // Reaching the success page ends the flow: returning true stops the WebView from
                // loading it, and the activity closes with the account as its result. Other URLs
                // fall through to the default handling.
                if(url.contains("http://reg.163.com/reg/mobile/success.do")){
                    returnAccountResult();
                    finish();
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webview, url);
        }

    }

    /**
     * Uri.getQueryParameter throws for non-hierarchical URIs; the catch turns such input into no
     * change, as does a blank or absent account parameter.
     */
    private void parseAccountFromUrl(String url){
        try {
            Uri connUrl = Uri.parse(url);
            String account = connUrl.getQueryParameter("account");
            if (StringUtils.isNotBlank(account)) {
                accountName = account;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the result and never finishes; both callers finish right after. Outside
     * registration mode it does nothing, so the caller receives no result data.
     */
    private void returnAccountResult() {
        if (registerMode) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("userName", accountName);
            setResult(Activity.RESULT_OK,returnIntent);
        }
    }

    private final class LoginWebviewChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    }

}
