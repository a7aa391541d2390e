package app.webcontainer;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面加载流程的回调集合
 */
public interface WebViewClientCallback {

    /**
     * 页面开始加载回调
     */
    void onPageStarted(WebView webView, String url, Bitmap favicon);

    /**
     * JS 桥就绪回调
     */
    void onJsBridgeReady();

    /**
     * 页面加载出错回调
     */
    void onReceivedError(WebView webView);

    /**
     * 收到页面标题回调
     */
    void onReceivedTitle(WebView webView, String title);

    /**
     * 页面加载进度变化回调
     */
    void onProgressChanged(WebView webView, int percentage);

    /**
     * 是否拦截url的加载
     */
    boolean shouldOverrideUrlLoading(String appSpecificScheme);

    /**
     * 页面加载完成回调
     */
    void onPageFinished(WebView webView, int progress);

    /**
     * 页面刷新回调
     */
    void onRefresh();

    /**
     * 页面 url 变化回调
     */
    void onUrlChanged(String referer, String url);
}
