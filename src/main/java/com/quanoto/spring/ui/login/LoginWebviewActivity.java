/*
 * Shows an account registration page or a password recovery page in a WebView, chosen by the
 * "function" extra of the starting intent. In register mode, the page's WebViewClient watches each
 * navigation for the registration success address and keeps the "account" query value in userName.
 * When the user leaves through the back key or the header back button, back() hands that name to
 * the caller as the activity result. onCreate builds the WebView in code and onDestroy tears it
 * down, with each step wrapped so that failures are only printed.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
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
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.spring.ui.BaseActivity;

public class LoginWebviewActivity extends BaseActivity {
    private LinearLayout mainView;

    private WebView webView;

    private boolean registerMode;

    private String userName;

    /**
     * Sets a result only in register mode. It uses -1, which is Activity.RESULT_OK, and userName
     * may still be null if the success page was never reached. In password mode no result is set.
     */
    private void back() {
        if (this.registerMode) {
            Intent intent = new Intent();
            intent.putExtra("userName", this.userName);
            setResult(-1, intent);
        }
    }
    
    @Override
    public void onBackPressed() {
        // This must run before super.onBackPressed(), which finishes the activity, so the result
        // is already set when the caller receives it.
        back();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_register);
        HeaderBar localHeaderBar = (HeaderBar) findViewById(R.id.register_header_bar);
        localHeaderBar.showMoreIcon(false);
        localHeaderBar.findViewById(R.id.title_bar_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View paramAnonymousView) {
                        // Sets the result before finish() in the same order as onBackPressed, so
                        // both ways out return the name.
                        back();
                        finish();
                    }
                });
        this.mainView = ((LinearLayout) findViewById(R.id.register_main_view));
        // The WebView is built with the application context and added as a child of
        // register_main_view, which is why onDestroy removes it from mainView.
        this.webView = new WebView(getApplicationContext());
        // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.mainView.addView(this.webView, layoutParams);
        WebSettings webSettings = this.webView.getSettings();
        // -1 is WebSettings.LOAD_DEFAULT, which leaves cache use to normal HTTP rules.
        webSettings.setCacheMode(-1);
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
        this.webView.setScrollBarStyle(33554432);
        // The byte argument only selects the package-visible constructor, and its value is
        // ignored.
        this.webView.setWebViewClient(new RegisterWebViewClient((byte) 0));
        this.webView.setWebChromeClient(new AlertChromeClient((byte) 0));
        try {
            String funcStr = getIntent().getStringExtra("function");
            String strUrl;
            // Any value other than "getpassword", including a missing extra (null), falls into
            // register mode. For example, "login" opens the registration page, and only
            // "getpassword" opens the recovery page.
            if ((funcStr == null) || (!funcStr.equals("getpassword"))) {
                localHeaderBar.setTitle("注册示例邮箱");
                this.registerMode = true;
                strUrl = "https://reg.example/reg/mobile/innerDomainReg.do?product=shop";
            } else {
                localHeaderBar.setTitle("找回密码");
                this.registerMode = false;
                strUrl = "https://reg.example/reg/reg_mob2_retake_pw.jsp";
            }
            // If anything in this block throws, the exception is printed and the WebView stays
            // blank.
            this.webView.loadUrl(strUrl);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // webView is set to null after teardown, so this block does not run twice.
            if (this.webView != null) {
                this.webView.removeAllViews();
                // Child views are cleared first, then the cache with false, which clears only the
                // in-memory cache and keeps disk files. The view is destroyed and only then
                // detached from mainView.
                this.webView.clearCache(false);
                this.webView.destroy();
                this.mainView.removeView(this.webView);
                this.webView = null;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // This still runs when teardown throws, because the exception is caught above.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Passes JavaScript alerts to the default WebChromeClient handling without changing them.
     */
    private final class AlertChromeClient extends WebChromeClient {
        private AlertChromeClient() {
        }

        AlertChromeClient(byte arg2) {
            this();
        }

        @Override
        public final boolean onJsAlert(WebView arg1, String arg2, String arg3, JsResult arg4) {
            return super.onJsAlert(arg1, arg2, arg3, arg4);
        }
    }
    
    private final class RegisterWebViewClient extends WebViewClient {
        private RegisterWebViewClient() {
        }

        RegisterWebViewClient(byte arg2) {
            this();
        }

        @Override
        public final void onReceivedSslError(WebView arg1, SslErrorHandler arg2, SslError arg3) {
            // Every SSL error cancels the load, so a page whose certificate check fails never
            // loads.
            arg2.cancel();
        }
        
        @Override
        public final boolean shouldOverrideUrlLoading(WebView arg2, String arg3) {
            // On the registration success page, remember the registered account name
            if ((LoginWebviewActivity.this.registerMode)
                    && (StringUtils.isNotEmpty(arg3))
                    && (arg3.contains("://reg.example/reg/mobile/success.do"))) {
                try {
                    // For an address like ".../success.do?account=abc", userName becomes "abc". If
                    // there is no account parameter, userName becomes null.
                    LoginWebviewActivity.this.userName = Uri.parse(arg3).getQueryParameter("account");
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            
            return super.shouldOverrideUrlLoading(arg2, arg3);
        }
    }
}
