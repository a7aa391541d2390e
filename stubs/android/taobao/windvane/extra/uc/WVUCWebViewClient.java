// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;

import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import java.lang.ref.WeakReference;

/** The WindVane client: page events go to WVEventService, whose listeners may take URL loads and requests. */
public class WVUCWebViewClient extends WebViewClient {

    /** The page's context, held weakly so the client does not keep a closed screen alive. */
    protected WeakReference<Context> mContext;

    /** How many times the render process went away under this client. */
    public int crashCount;

    public WVUCWebViewClient(Context context) {
        this.mContext = new WeakReference<Context>(context);
    }

    private static IWVWebView wv(WebView view) {
        return view instanceof IWVWebView ? (IWVWebView) view : null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).wvh5PPManager.reset();
            ((WVUCWebView) view).runEarlyScripts();
        }
        WVEventService.getInstance().onEvent(1001, wv(view), url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).wvh5PPManager.recordT1(System.currentTimeMillis());
        }
        WVEventService.getInstance().onEvent(1002, wv(view), url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WVEventService.getInstance().onEvent(1005, wv(view), failingUrl, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WVEventResult r = WVEventService.getInstance().onEvent(1003, wv(view), url);
        return r != null && r.isSuccess;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WVEventResult r = WVEventService.getInstance().onEvent(1004, wv(view), url);
        if (r != null && r.isSuccess && r.resultObj instanceof WVWrapWebResourceResponse) {
            WVWrapWebResourceResponse w = (WVWrapWebResourceResponse) r.resultObj;
            WebResourceResponse response = new WebResourceResponse(w.mMimeType, w.mEncoding, w.mInputStream);
            if (w.mHeaders != null) {
                response.setResponseHeaders(w.mHeaders);
            }
            return response;
        }
        return null;
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        crashCount++;
        // Handled: the page is gone, the app stays.
        return true;
    }
}
