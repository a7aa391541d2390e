/*
 * Signs the user in through a third-party account inside an embedded WebView. The "thirdpart"
 * extra selects the title and, for QQ, a target value. Once the NetEase login API is initialised,
 * directly or via the registered handler, loadOauthUrl loads the matching OAuth page on
 * reg.163.com. onDestroy dismantles the WebView, clears cookies and detaches the handler.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.ui.BaseActivity;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方登录页面<br>
 */

public class ThirdPartLoginActivity extends BaseActivity {
    private WebView webView;
    private ViewGroup container;
    private final String TAG = "ThirdPartLoginActivity";
    private WebViewClient webViewClient = new ThirdPartWebViewClient(this);
    private Handler handler = new ThirdPartHandler(this);
    String target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);

        TrackUtils.onPageCreate("other");
        HeaderBar mHeaderBar = (HeaderBar) findViewById(R.id.third_login_header_bar);
        mHeaderBar.setTitle(getString(R.string.third_part_login));
        mHeaderBar.updateFunctionVisibility(false);

        container = (ViewGroup) findViewById(R.id.third_login_container);
        // Built in code from the application context and added to the container, so onDestroy can
        // detach and destroy it independently of the layout.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, lp);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        String type = getIntent().getStringExtra("thirdpart");

        // An empty type only shows a toast; no URL is ever loaded.
        if (StringUtils.isNotEmpty(type)) {
            // Only "tencent_qq" sets target; "alipay" and any other non-empty value leave it null,
            // so loadOauthUrl builds the Alipay URL for them.
            if (type.equals("alipay")) {
                mHeaderBar.setTitle(getString(R.string.alipay_login));
            } else if (type.equals("tencent_qq")) {
                target = "1";
                mHeaderBar.setTitle(getString(R.string.qq_login));
            }
            LoginUtils.init(getApplicationContext());

            // 检验是否需要重新init
            if (NEConfig.needMobInit()) {
                Log.i(TAG, "check login state: need init");
                NELoginAPIFactory.getInstance().addHandler(handler);
                NELoginAPIFactory.getInstance().requestInitMobApp();
            } else {
                loadOauthUrl();
            }
        } else {
            ToastUtils.show(this, "third part is not exist");
        }
    }


    /**
     * A null or empty target selects aliPayFastLogin.do with redirect_url and redirect_error;
     * otherwise connect.do carries target, url, url2 and display=mobile. URLEncodedUtils.format
     * joins the pairs with '&' and percent-encodes them as UTF-8, so QQ yields
     * connect.do?target=1&id=…&url=http%3A%2F%2Fwww.shop.example%2Fsuccess&….
     */
    final void loadOauthUrl() {
        String loadUrl = "";
        if (StringUtils.isEmpty(target)) {
            List<BasicNameValuePair> outerUrlPairs = new LinkedList<BasicNameValuePair>();
            outerUrlPairs.add(new BasicNameValuePair("id", NEConfig.getId()));
            outerUrlPairs.add(new BasicNameValuePair("redirect_url", "http://www.shop.example/success"));
            outerUrlPairs.add(new BasicNameValuePair("redirect_error", "http://www.shop.example/failed"));
            outerUrlPairs.add(new BasicNameValuePair("product", "your_product_id"));
            String outerUrl = "/outerLogin/oauth2/aliPayFastLogin.do?"
                    + URLEncodedUtils.format(outerUrlPairs, "UTF-8");
            loadUrl = "https://reg.163.com" + outerUrl;
        } else {
            List<BasicNameValuePair> outerUrlPairs = new LinkedList<BasicNameValuePair>();
            outerUrlPairs.add(new BasicNameValuePair("target", target));
            outerUrlPairs.add(new BasicNameValuePair("id", NEConfig.getId()));
            outerUrlPairs.add(new BasicNameValuePair("url", "http://www.shop.example/success"));
            outerUrlPairs.add(new BasicNameValuePair("url2", "http://www.shop.example/failed"));
            outerUrlPairs.add(new BasicNameValuePair("display", "mobile"));
            outerUrlPairs.add(new BasicNameValuePair("product", "your_product_id"));
            String outerUrl = "/outerLogin/oauth2/connect.do?"
                    + URLEncodedUtils.format(outerUrlPairs, "UTF-8");
            loadUrl = "https://reg.163.com" + outerUrl;
        }
        Log.i(TAG, "oauth log in =" + loadUrl);
        webView.loadUrl(loadUrl);
    }

    /**
     * Sets RESULT_OK with result=success on the given activity; it does not finish it.
     */
    static void setSuccessResult(ThirdPartLoginActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("result", "success");
        activity.setResult(RESULT_OK, intent);
    }


    @Override
    protected void onDestroy() {
        // Teardown order matters: child views and the in-memory cache are cleared, the WebView is
        // detached from the container and destroyed, then login cookies are cleared.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(false);
            container.removeAllViews();
            webView.destroy();

            AppInfo.clearCookies(getApplicationContext());
        }

        // Runs even when no WebView exists, so the handler never outlives the activity.
        NELoginAPIFactory.getInstance().removeHandler(handler);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtils.onPageResume("other");
    }
}
