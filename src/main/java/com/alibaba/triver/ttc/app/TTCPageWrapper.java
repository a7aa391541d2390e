/*
 * Presents the container's one WVUCWebView as a Page for TTCAppWrapper: index 0, the intent URL as
 * its path, and the window model from the launch extras. The home, start and tab checks all return
 * false.
 */
package com.alibaba.triver.ttc.app;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;

public class TTCPageWrapper implements Page {

    private TTCAppWrapper mApp;
    private String mUrl;
    private WindowInfoModel mWindow;
    private WVUCWebView mWebView;

    public TTCPageWrapper(TTCAppWrapper app, String url, WVUCWebView webView, WindowInfoModel windowInfoModel) {
        mApp = app;
        mUrl = url;
        mWindow = windowInfoModel;
        mWebView = webView;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getPagePath() {
        return mUrl;
    }

    @Override
    public TinyApp getApp() {
        return mApp;
    }

    @Override
    public Bundle getStartParams() {
        return null;
    }

    @Override
    public void applyTransparentTitle(boolean transparent) {

    }

    /**
     * Reloads the wrapped web view; a null web view makes this a no-op.
     */
    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Returns true regardless of the web view's history.
     */
    @Override
    public boolean canGoback() {
        return true;
    }

    @Override
    public boolean isHomePage() {
        return false;
    }

    @Override
    public boolean isStartPage() {
        return false;
    }

    @Override
    public boolean isFirstTab() {
        return false;
    }

    @Override
    public boolean isTabPage() {
        return false;
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        return mWindow;
    }

    /**
     * Package-private so that TTCAppWrapper can run openPage, pop and backPressed on this same web
     * view.
     */
    WVUCWebView getWebView() {
        return mWebView;
    }
}
