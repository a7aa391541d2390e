// Stand-in for the Ali user-login SDK's web page screen: shows the page named by the "UrlKey"
// extra in a WebView. It signs nobody in and keeps no session.
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.os.Bundle;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WebViewActivity extends Activity {
    protected WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrlLoading(view, url);
            }
        });
        String url = getIntent() == null ? null : getIntent().getStringExtra("UrlKey");
        if (url != null) {
            loadUrl(url);
        }
    }

    public void loadUrl(String urlStr) {
        mWebView.loadUrl(urlStr);
    }

    /** True when the page was handled here and the WebView should not load it. */
    public boolean overrideUrlLoading(WebView webView, String urlStr) {
        return false;
    }

    /** The user left the page without finishing it. */
    public void cancleOperation() {
        finish();
    }

    @Override
    public void onBackPressed() {
        cancleOperation();
    }
}
