/*
 * Keeps the detail web view on its loaded page: returning true consumes every link navigation, so
 * clicked links load nothing.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final GoodsDetailAdapter adapter;

    DetailWebViewClient(GoodsDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
