/*
 * Web view client for the graphic detail page. It hides the activity's graphic loading view once a
 * page finishes, and returns true from shouldOverrideUrlLoading so the web view does not itself
 * navigate to links passed to that method.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GoodsDetailWebViewClient extends WebViewClient {
    final GoodsDetailActivity activity;

    GoodsDetailWebViewClient(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.graphicLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
