/*
 * Turns web view loading callbacks into updates on a KLWVContainerAct: progress bar, title,
 * loading and error views, pull-to-refresh, performance tracking and the back button. Every method
 * uses the container field without a null check, so it must be set before any callback arrives.
 * Progress is reset when a page starts, follows each progress change, and is forced to 100 when
 * the page finishes. A refresh and the readiness of the JS bridge are handled separately; the
 * latter is reported through the default EventBus.
 */
package app.webview.host;

import app.log.KLog;
import app.preload2.KLPreLoadTracker;
import app.webcontainer.WebViewClientCallback;
import app.webview.WebViewBridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.klweb.wv.KLWVContainerAct;

import de.greenrobot.event.EventBus;

public class WebViewLoadingDelegate implements WebViewClientCallback {

    public KLWVContainerAct container;

    public WebViewLoadingDelegate(KLWVContainerAct container) {
        this.container = container;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // page refresh
        if (container.isPageRefreshing()) {
            // Returns true only while the container reports a page refresh; otherwise false, and
            // the url is not examined.
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        container.reSetProgressBarState();
    }

    @Override
    public void onReceivedTitle(WebView view, String url) {
        // The title is updated only while the container is on top.
        if (container.isOnTop()) {
            // The second argument is used as the title text for both the stored string and the
            // shown title. When the container is not on top, the title is dropped rather than kept
            // for later.
            container.setTitleString(url);
            container.updateTitle(url);
            KLog.debugFormatted("KLWeb", "IWebViewWindVaneLoadingCycleDelegateImpl",
                    "performance.onReceivedTitle %s", System.currentTimeMillis());
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        container.setProgressBarWidth(progress);
    }

    @Override
    public void onUrlChanged(String referer, String url) {

    }

    @Override
    public void onReceivedError(WebView view) {
        // Switches the loading view to its no-network state; onPageFinished later hides the same
        // view by setting it to GONE.
        container.getLoadingView().setLoadingNoTransLate();
        container.getLoadingView().noNetworkShow();
    }

    @Override
    public void onPageFinished(WebView view, int progress) {
        // Stops pull-to-refresh, reports tracking, fills the progress bar and hides the loading view.
        container.getPullToRefreshWV().onRefreshComplete();
        // The preload tag is reported with CODE_ACQUIRE_FAILED and the normal tag with
        // CODE_POOL_HIT. If both tags are set, both are reported, each with its own timestamp
        // taken at that moment.
        if (!TextUtils.isEmpty(container.getPreloadTrackPerformanceTag())) {
            String time = String.valueOf(System.currentTimeMillis());
            KLog.infoFormatted("KLWeb", "WV_PreLoad",
                    "PRELOAD_PERFORMANCE_ON_WEBVIEW_PAGE_FINISHED with TAG %s ----> %s",
                    container.getPreloadTrackPerformanceTag(), time);
            KLPreLoadTracker.trackPerformance(container.getWebContainerContext(),
                    KLPreLoadTracker.CODE_ACQUIRE_FAILED, time,
                    container.getPreloadTrackPerformanceTag(),
                    null, container.getCurrentLoadUrl());
        }
        if (!TextUtils.isEmpty(container.getNormalTrackPerformanceTag())) {
            String time = String.valueOf(System.currentTimeMillis());
            KLog.infoFormatted("KLWeb", "WV_PreLoad",
                    "NORMAL_PERFORMANCE_ON_WEBVIEW_PAGE_FINISHED with TAG %s ----> %s",
                    container.getNormalTrackPerformanceTag(), time);
            KLPreLoadTracker.trackPerformance(container.getWebContainerContext(),
                    KLPreLoadTracker.CODE_POOL_HIT, time,
                    container.getNormalTrackPerformanceTag(),
                    null, container.getCurrentLoadUrl());
        }
        // Set to 100 whatever progress was passed in, so the bar ends full even if the last
        // progress change was lower.
        container.setProgressBarWidth(100);
        container.getLoadingView().setVisibility(View.GONE);
        // Only a WebViewBridge can answer the back query; for any other web view the back button
        // keeps its current visibility.
        if (container.getInnerWebView() instanceof WebViewBridge) {
            // 能后退时显示返回按钮
            int backVisible = ((WebViewBridge) container.getInnerWebView()).invokeCanGoBackOrForward(-1) ? View.VISIBLE : View.GONE;
            container.getmTitleBarModule().setBackVisibility(backVisible);
        }
        // The container's finish hook runs last, after the loading view and the back button are
        // settled.
        container.onWebViewPageFinishAction();
    }

    @Override
    public void onRefresh() {
        // Resets the back-forward step to 1 on refresh. The share helper and the message counter
        // are each guarded, because the provider or either helper may be absent.
        container.setBackForwardStep(1);
        if (container.getWebComponentProvider() != null
                && container.getWebComponentProvider().getShareWebHelper() != null) {
            container.getWebComponentProvider().getShareWebHelper().refreshShare();
        }
        if (container.getWebComponentProvider() != null
                && container.getWebComponentProvider().getWebMsgCountManager() != null) {
            container.getWebComponentProvider().getWebMsgCountManager().stop();
        }
    }

    @Override
    public void onJsBridgeReady() {
        // Posts a title bar event with code 7, an empty JSON payload and this delegate as its
        // source to subscribers of the default EventBus.
        EventBus.getDefault().post(new WebTitleBarEvent(this, 7, new JSONObject()));
    }
}
