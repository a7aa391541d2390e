/*
 * An activity that shows a web view and serves as host for the web view's bridge and client
 * callbacks. On creation it sets its layout, takes a web view from a shared pool and adds it to
 * fill the container. All the host and callback methods are empty bodies, or return null or false,
 * so the page gets no share helper, bridge objects, URL or title from this class.
 */
package com.quanoto.klweb.wv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quanoto.klweb.R;
import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.annotation.page.PageName;
import com.quanoto.modules.webview.WebViewHost;
import com.quanoto.modules.webview.manager.ShareController;

import app.common.hybrid.client.WebClientCallback;
import app.jsbridge.BizPageInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import app.preload2.WebViewPool;
import app.webview3.QuanotoWebViewClient;
import bridge.JsBridgeHandler;
import bridge.StateListener;

@PageName(name = "klwvtestcontainer")
public class KLWVTestContainer extends BaseActivity implements WebViewHost, BizPageInfo, WebClientCallback, ShareController.ShareResultListener {
    private String mCurrentUrl;
    private String intentUrl;

    static {
        // Static initialisers run once, when the class is first loaded and before any instance
        // exists.
        ReportUtil.addClassCallTime(-1726272662);
        ReportUtil.addClassCallTime(-453657622);
        ReportUtil.addClassCallTime(346481775);
        ReportUtil.addClassCallTime(-307579309);
        ReportUtil.addClassCallTime(393904597);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, because the container lookup searches the
        // views that this layout inflates.
        setContentView(R.layout.klwv_test_container);

        // The pool is given this activity and hands back a ready web view, so this class never
        // constructs one itself.
        KLWVUCWebview webView = WebViewPool.getInstance().acquireUCWebView(this);
        FrameLayout container = findViewById(R.id.web_container);
        // MATCH_PARENT in both directions makes the web view take the container's full size,
        // whatever that size is.
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ShareController getShareWebHelper() {
        // Returns null, so no share helper is given to callers of the host interface.
        return null;
    }

    public Context getContext() {
        // Returns null, not this activity, even though the activity is itself a Context.
        return null;
    }

    @Override
    public JsBridgeHandler getWebPayManager() {
        return null;
    }

    @Override
    public StateListener getWebMsgCountManager() {
        return null;
    }

    @Override
    public WebJsHandler getJsApi() {
        return null;
    }

    @Override
    public NativeCallDispatcher getJsBridgeManager() {
        return null;
    }

    @Override
    public View getWebRootView() {
        // Returns null, so callers get no root view for the page from this host.
        return null;
    }

    public QuanotoWebViewClient getKLClientEventFliter() {
        return null;
    }

    @Override
    public void onJsReady() {

    }

    @Override
    public WebClientCallback getIWebViewClient() {
        // Returns null, even though this activity implements WebClientCallback itself.
        return null;
    }

    @Override
    public String getBizUrl() {
        return null;
    }

    @Override
    public void onReceivedError(WebView webView) {

    }

    @Override
    public String getBizTitle() {
        return null;
    }

    @Override
    public void beforeLoadUrl(String pageName, String dataJson) {

    }

    @Override
    public void closeWeb(boolean viewGone) {

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, int progress) {

    }

    @Override
    public void onPageReallyFinish(WebView webView, String url) {

    }

    @Override
    public void shouldOverrideUrlLoading(String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returns false for every URL and does nothing with it.
        return false;
    }

    public void back(boolean browserHistoryBack) {

    }

    @Override
    public void setBackStep(int step) {

    }

    public void openWindow(String url) {

    }

    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void resetState() {

    }
}
