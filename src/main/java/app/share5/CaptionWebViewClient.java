/*
 * Drives one caption render: once the page finishes loading it asks the page for its content
 * height, which flows on to delayed capture, while a main-frame load error reports failure and
 * destroys the WebView instead.
 */
package app.share5;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.klweb.util.CaptionMeta;

/**
 * 带 caption 的 WebViewClient，页面加载完成后获取内容高度并调度截图
 */
class CaptionWebViewClient extends WebViewClient {
    /**
     * Fields are package-visible so CaptionHeightCallback can read them when the height arrives.
     */
    final Context context;
    final ViewGroup group;
    final WebView webView;
    final CaptionMeta meta;
    final WebCaptureUtil.CaptureCallback callback;

    CaptionWebViewClient(WebView webView, Context context, ViewGroup group, CaptionMeta meta, WebCaptureUtil.CaptureCallback callback) {
        this.webView = webView;
        this.context = context;
        this.group = group;
        this.meta = meta;
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The page itself must define getContentHeight(); the script result arrives later as a
        // string, for example "1200".
        WebCaptureUtil.getContentHeight2(this.webView, new CaptionHeightCallback(this));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.callback != null) {
            this.callback.onFailure();
        }
        // No timer handler exists yet at this stage, so null is passed.
        WebCaptureUtil.releaseView(this.webView, this.group, null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors for images, scripts and other subresources are ignored; only a failed main
        // document aborts the capture.
        if (!request.isForMainFrame()) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure();
        }
        WebCaptureUtil.releaseView(this.webView, this.group, null);
    }
}
