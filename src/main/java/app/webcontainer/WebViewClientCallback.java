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
    void onPageLoadStarted(WebView webView, String url, Bitmap favicon);

    /**
     * 重新加载回调
     */
    void onLoadRetry();

    /**
     * 页面渲染回调
     */
    void onPageRendered(WebView webView);

    /**
     * 页面加载完成回调
     */
    void onPageLoadFinished(WebView webView, String url);

    /**
     * 页面加载进度变化回调
     */
    void onProgressChanged(WebView webView, int percentage);

    /**
     * 是否拦截url的加载
     */
    boolean shouldOverrideUrlLoading(String appSpecificScheme);

    /**
     * 页面缩放变化的回调
     */
    void onScaleChanged(WebView webView, int scale);

    /**
     * 关闭容器的回调
     */
    void onWebViewClosed();

    /**
     * 下载请求的回调
     */
    void onDownloadRequested(String downloadUrl, String downloadTag);
}
