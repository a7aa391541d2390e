/*
 * WebView subclass that routes every URL load through UrlHelper.processUrl, records it with
 * NetRecorder, and tells an optional LoadUrlListener before loading. It also tracks whether the
 * user has touched the view since the last load. setWebViewClient wraps the given client so each
 * callback goes to it, or to the default behavior when none is set, and failed loads, finished
 * pages, SSL errors and lost render processes are reported as well. The touch flag decides whether
 * a navigation the client declines is reloaded through loadUrl. onResume stores a received-bytes
 * baseline that onPause compares against.
 */
package com.quanoto.modules.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.base.util.LogUtils;
import com.quanoto.core.crash.CrashReporter;
import com.quanoto.modules.alarm.CollectInterestCoverable;
import com.quanoto.modules.net.NetRecorder;
import com.quanoto.modules.net.UrlHelper;
import com.quanoto.modules.webview.dot.WebViewDotHelper;
import com.quanoto.modules.webview.listener.LoadUrlListener;
import com.quanoto.modules.webview.utils.TrafficRecorder;

import java.util.Map;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set by any ACTION_DOWN and cleared after each load that is not a javascript: URL, so it
     * means the user has touched the current page; both shouldOverrideUrlLoading overloads read
     * it.
     */
    private boolean mTouchByUser;

    private void resetAllStateInternal(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            resetAllState();
        }
    }

    /**
     * Called after every non-script load; a subclass that overrides it stops the flag from
     * clearing unless it calls super.
     */
    protected void resetAllState() {
        mTouchByUser = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first finger going down counts, and the event still goes to super so
                // the page handles it as usual.
                mTouchByUser = true;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Public read of the touch flag, used by both navigation callbacks of the wrapper.
     */
    public boolean isTouchByUser() {
        return mTouchByUser;
    }

    /**
     * Each call installs a new wrapper around the given client. A null client still gets a
     * wrapper, so reporting and the touch-based reload still run on top of the default behavior.
     */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (client != null) {
                    client.doUpdateVisitedHistory(view, url, isReload);
                } else {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
            }

            @Override
            public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Any exception thrown while handling the resubmission is uploaded through
                // CrashReporter instead of reaching the WebView.
                try {
                    if (client != null) {
                        client.onFormResubmission(view, dontResend, resend);
                    } else {
                        super.onFormResubmission(view, dontResend, resend);
                    }
                } catch (Exception e) {
                    CrashReporter.uploadCatchedException(e);
                }
            }

            @Override
            public final void onLoadResource(WebView view, String url) {
                if (client != null) {
                    client.onLoadResource(view, url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public final void onPageCommitVisible(WebView view, String url) {
                if (client != null) {
                    client.onPageCommitVisible(view, url);
                } else {
                    super.onPageCommitVisible(view, url);
                }
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                if (client != null) {
                    client.onPageFinished(view, url);
                } else {
                    super.onPageFinished(view, url);
                }
                // Reported after the client has run, as a successful load carrying the view's
                // current URL and the finished URL.
                CollectInterestCoverable.reportLoadResult(view.getUrl(), url, true, true);
            }

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) {
                    client.onPageStarted(view, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                if (client != null) {
                    client.onReceivedClientCertRequest(view, request);
                } else {
                    super.onReceivedClientCertRequest(view, request);
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (client != null) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // The message joins the error code with the view's current, original and failing
                // URLs; it is logged and then reported as a failed load for the failing URL.
                String errorMsg = "ErrorCode = " + errorCode + ", RawUrl = " + view.getUrl() + ", OriginUrl = " +
                        view.getOriginalUrl() + ", ErrorUrl = " + failingUrl;
                LogUtils.i(errorMsg);
                CollectInterestCoverable.reportLoadResult(failingUrl, errorMsg, false, true);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (client != null) {
                    client.onReceivedError(view, request, error);
                } else {
                    super.onReceivedError(view, request, error);
                }
                // This callback also fires for subresources. Reporting is skipped when url or
                // error is null, but the client has already been called by then. Without a client,
                // the default handler has already reported a main-frame failure through the older
                // callback.
                Uri url = request.getUrl();
                if (url == null || error == null || (client == null && request.isForMainFrame())) {
                    return;
                }
                String errorMsg = "ErrorCode = " + error.getErrorCode() + ", ErrorMsg = " + error.getDescription() +
                        ", RawUrl = " + view.getUrl() + ", OriginUrl = " + view.getOriginalUrl() + ", ErrorUrl = " +
                        url.toString();
                LogUtils.i(errorMsg);
                CollectInterestCoverable.reportLoadResult(url.toString(), errorMsg, false, true);
            }

            @Override
            public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                                        String realm) {
                if (client != null) {
                    client.onReceivedHttpAuthRequest(view, handler, host, realm);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse
                    errorResponse) {
                if (client != null) {
                    client.onReceivedHttpError(view, request, errorResponse);
                } else {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
                // Unlike the request-based onReceivedError, every HTTP error response is reported,
                // for subresources and main frames alike, whether or not a client is set. Example:
                // a 404 for an image gives "HttpStatusCode = 404, RawUrl = ...".
                Uri url = request.getUrl();
                if (url == null || errorResponse == null) {
                    return;
                }
                String errorMsg = "HttpStatusCode = " + errorResponse.getStatusCode() + ", RawUrl = " + view.getUrl()
                        + ", OriginUrl = " + view.getOriginalUrl() + ", ErrorUrl = " + url.toString();
                LogUtils.i(errorMsg);
                CollectInterestCoverable.reportLoadResult(url.toString(), errorMsg, false, true);
            }

            @Override
            public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                if (client != null) {
                    client.onReceivedLoginRequest(view, realm, account, args);
                } else {
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (client != null) {
                    client.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
                // Reported after the client, or the default handler, has chosen to proceed or
                // cancel; error.toString() becomes the message.
                CollectInterestCoverable.reportLoadResult(error.getUrl(), error.toString(), false, true);
            }

            @Override
            public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // RenderProcessGoneDetail getters need API 26. Older devices report didCrash true
                // with Integer.MAX_VALUE as the priority. The client's result is returned when one
                // is set, else the default result.
                if (Build.VERSION.SDK_INT >= 26) {
                    WebViewDotHelper.webviewRenderProcessGoneDot(view.getUrl(), detail.didCrash(), detail.rendererPriorityAtExit());
                } else {
                    WebViewDotHelper.webviewRenderProcessGoneDot(view.getUrl(), true, Integer.MAX_VALUE);
                }
                return client != null ? client.onRenderProcessGone(view, detail)
                        : super.onRenderProcessGone(view, detail);
            }

            @Override
            public final void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (client != null) {
                    client.onScaleChanged(view, oldScale, newScale);
                } else {
                    super.onScaleChanged(view, oldScale, newScale);
                }
            }

            @Override
            public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                if (client != null) {
                    client.onTooManyRedirects(view, cancelMsg, continueMsg);
                } else {
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                }
            }

            @Override
            public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                if (client != null) {
                    client.onUnhandledKeyEvent(view, event);
                } else {
                    super.onUnhandledKeyEvent(view, event);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The client's response is returned unchanged; null lets WebView fetch the
                // resource itself.
                return client != null ? client.shouldInterceptRequest(view, request) : super
                        .shouldInterceptRequest(view, request);
            }

            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return client != null ? client.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view,
                        url);
            }

            @Override
            public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return client != null ? client.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view,
                        event);
            }

            // The client decides first. If it declines and the user has touched the view, the URL
            // is reloaded through loadUrl so it gets rewritten, recorded and announced; returning
            // true stops WebView from loading it as well. Without a touch, or for a subframe,
            // WebView's default handling applies.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean result = false;
                if (mLoadUrlListener != null) {
                    mLoadUrlListener.shouldOverrideUrlLoading(request.getUrl().toString());
                }

                if (client != null) {
                    result = client.shouldOverrideUrlLoading(view, request);
                }

                if (!result) {
                    // Subframe navigations and pages not yet touched fall back to the default
                    // String handler, which returns false, so WebView loads the URL itself.
                    if (!isTouchByUser() || !request.isForMainFrame()) {
                        result = super.shouldOverrideUrlLoading(view, request.getUrl().toString());
                    } else {
                        // This is BaseWebView's own loadUrl, so the URL is rewritten and announced
                        // and the touch flag is cleared. Redirects of this new load then take the
                        // default path until the user touches the page again.
                        loadUrl(request.getUrl().toString());
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // Both overloads notify the listener. The listener's answer is ignored.
                if (mLoadUrlListener != null) {
                    mLoadUrlListener.shouldOverrideUrlLoading(url);
                }

                if (client != null) {
                    result = client.shouldOverrideUrlLoading(view, url);
                }

                if (result == false) {
                    // Platforms before API 24 call this overload. It gets no frame information, so
                    // after a touch every navigation the client declines goes through loadUrl.
                    if (!isTouchByUser()) {
                        result = super.shouldOverrideUrlLoading(view, url);
                    } else {
                        loadUrl(url);
                        result = true;
                    }
                }
                return result;
            }

        });
    }

    /**
     * A single listener, replaced by each setLoadUrlListener call; null turns off both the
     * before-load and the override notifications.
     */
    private LoadUrlListener mLoadUrlListener;

    public void setLoadUrlListener(LoadUrlListener listener) {
        mLoadUrlListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // The URL is rewritten first so the recorder, the listener and WebView all see the same
        // value. The listener runs before super.loadUrl, so getUrl() in notifyBeforeLoadUrl still
        // gives the page being left; the flag is reset last.
        url = UrlHelper.processUrl(url);
        notifyBeforeLoadUrl(url);
        super.loadUrl(url);
        resetAllStateInternal(url);
    }

    /**
     * Same steps as loadUrl(String). This overload is final, but loadUrl(String) can still be
     * overridden, and the wrapper's navigation reload calls that one.
     */
    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        url = UrlHelper.processUrl(url);
        notifyBeforeLoadUrl(url);
        super.loadUrl(url, additionalHttpHeaders);
        resetAllStateInternal(url);
    }

    /**
     * Data loads skip URL rewriting and listener notification; the touch flag is reset unless
     * getUrl() then starts with javascript:.
     */
    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        resetAllStateInternal(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String
            historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        resetAllStateInternal(getUrl());
    }

    /**
     * Posts follow the same rewrite, notify, load and reset order as loadUrl.
     */
    @Override
    public final void postUrl(String url, byte[] postData) {
        url = UrlHelper.processUrl(url);
        notifyBeforeLoadUrl(url);
        super.postUrl(url, postData);
        resetAllStateInternal(url);
    }

    /**
     * A reload is not announced to the listener or recorder, but it still clears the touch flag.
     */
    @Override
    public void reload() {
        super.reload();
        resetAllStateInternal(getUrl());
    }

    /**
     * Script URLs are neither recorded nor announced, but null or empty ones are. The listener
     * gets the current page URL and then the new one.
     */
    protected void notifyBeforeLoadUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            NetRecorder.record("webViewUrl", url);
            if (mLoadUrlListener != null) {
                mLoadUrlListener.beforeLoadUrl(this.getUrl(), url);
            }
        }
    }

    /**
     * Only delegates; touch tracking happens in dispatchTouchEvent, which receives the event
     * before this method does.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        String rawUrl = getUrl();
        // Bytes received by this app since the last onResume
        long gapRx = TrafficStats.getUidRxBytes(android.os.Process.myUid()) - TrafficRecorder.startRxBytes;
        // 3 * 1024 * 1024 is 3,145,728 bytes. Example: a baseline of 10,000,000 and a current
        // total of 14,000,000 give a gap of 4,000,000, which is reported. The count covers the
        // whole app, not only this view, and the baseline is shared by every BaseWebView, so the
        // latest onResume of any of them sets it.
        if (gapRx > 3 * 1024 * 1024) {
            CollectInterestCoverable.reportWarning(rawUrl, "traffic stats is large, traffic=" + gapRx, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the app's total of received bytes as the baseline that onPause subtracts.
        TrafficRecorder.startRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }
}
