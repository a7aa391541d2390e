package com.quanoto.modules.webview;

import android.view.View;

import app.webview2.WebViewListener;

/**
 * Web容器窗口【WebView】
 */
public interface WebViewHost extends WebViewComponents {
    // 操作应用返回堆栈
    void setBackStep(int step);

    // 获取Web容器的RootView
    View getWebRootView();

    // 获取WebViewClient
    WebViewListener getIWebViewClient();
}
