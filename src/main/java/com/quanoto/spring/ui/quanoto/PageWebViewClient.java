package com.quanoto.spring.ui.quanoto;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The customer-service page's web client: each link followed in the page goes into its history (the
 * back button walks it) and shows the close button; the progress line shows while a page loads.
 */
class PageWebViewClient extends WebViewClient {
    final CustomServiceActivity activity;

    PageWebViewClient(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.urlHistory.add(url);
        activity.closeButton.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(view.getTitle())) {
            activity.titleView.setText(view.getTitle());
        }
        super.onPageFinished(view, url);
    }
}
