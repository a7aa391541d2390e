/*
 * Drives one URL capture: after the page finishes it asks the page for its content height and
 * sends that on to delayed, height-capped capture, while a main-frame error reports failure and
 * destroys the WebView instead.
 */
package app.share5;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 普通 URL 页面加载完成后获取内容高度并调度截图
 */
class UrlWebViewClient extends WebViewClient {
    final Context context;
    final ViewGroup group;
    final WebView webView;
    /**
     * Width used both for the WebView and for the captured bitmap, taken from
     * DensityUtils.getScreenWidth in captureUrl.
     */
    final int width;
    final String title;
    final String url;
    final String filePath;
    final WebCaptureUtil.CaptureCallback callback;

    UrlWebViewClient(WebView webView, Context context, ViewGroup group, int width, String title, String url, String filePath, WebCaptureUtil.CaptureCallback callback) {
        this.webView = webView;
        this.context = context;
        this.group = group;
        this.width = width;
        this.title = title;
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // evaluateJavascript answers asynchronously, so capture continues in UrlHeightCallback
        // rather than here.
        WebCaptureUtil.getContentHeight2(this.webView, new UrlHeightCallback(this));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The older overload reports main-document errors only, so no frame check is needed.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.callback != null) {
            this.callback.onFailure();
        }
        WebCaptureUtil.releaseView(this.webView, this.group, null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource failures such as a missing image do not cancel the capture.
        if (!request.isForMainFrame()) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure();
        }
        WebCaptureUtil.releaseView(this.webView, this.group, null);
    }
}
