package com.taobao.android.artry.dycontainer;

import android.app.Dialog;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.quanoto.modules.dialog.DialogUtils;
import com.taobao.android.artry.dycontainer.base.camera.ARCameraPluginForH5;

import java.util.Map;

/**
 * The try-on's web page in the app's WindVane web view. The page's "AICamera" bridge calls go to
 * the listener the page's host sets; a loading spinner may cover the page while its host gets
 * ready.
 */
public class WebViewContainer {

    private final Context mContext;
    private KLWVUCWebview mWebView;
    private IWVActionListener mActionListener;
    private Dialog mLoadingDialog;

    public WebViewContainer(Context context) {
        mContext = context;
        mWebView = new KLWVUCWebview(context);
    }

    public View getWebView() {
        return mWebView;
    }

    public IWVWebView getWebViewAsIWVWebView() {
        return mWebView;
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (mWebView == null || url == null) {
            return;
        }
        if (headers == null) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, headers);
        }
    }

    /** The page's "AICamera" calls go to this listener (the last one set). */
    public void setWVActionListener(IWVActionListener listener) {
        if (mActionListener != null) {
            ARCameraPluginForH5.unregister(mActionListener);
        }
        mActionListener = listener;
        if (listener != null) {
            ARCameraPluginForH5.register(listener);
        }
    }

    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.createLoadingDialog(mContext, 0);
        }
        if (mLoadingDialog != null) {
            DialogUtils.showSafely(mLoadingDialog);
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            DialogUtils.dismissSafely(mLoadingDialog);
        }
    }

    public void release() {
        hideLoading();
        setWVActionListener(null);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
