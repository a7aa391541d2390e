/*
 * Watches navigation in the verification WebView. It hides the loading view once a page starts,
 * and it turns a navigation to the success address into a "success" result for IdentifyActivity.
 */
package com.quanoto.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class IdentifyWebViewClient extends WebViewClient {
    final IdentifyActivity activity;

    IdentifyWebViewClient(IdentifyActivity identifyActivity) {
        activity = identifyActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("IdentifyActivity","url="+url);
        // The loading view is hidden when a page starts rather than when it finishes, so it goes
        // away as soon as loading begins.
        activity.loadingView.setVisibility(View.GONE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a substring match, so the success address still counts with a query string
        // appended.
        if (url.contains("https://epay.163.com/wap/quickpay_identify/identify_success")) {
            //success
            Intent intent = new Intent();
            intent.putExtra("identify", "success");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();// 结束后，会执行结果回调的方法。
        } else {
            view.loadUrl(url);
        }
        // Returning true on both paths keeps every intercepted navigation inside this WebView.
        return true;
    }
}
