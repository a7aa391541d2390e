/*
 * Decides, for navigations in its owning QuanotoWebview, whether the app takes a URL or the
 * WebView loads it, and reports page lifecycle, redirects and load errors. Request-based overrides
 * report redirects and then fall into the string overload, which calls
 * shouldOverrideUrlLoadingInternal. URLs that WebUrlHelper.isSafeScheme accepts go to the caller's
 * listener or to the app router through handleUrlOverride, and other schemes are launched as
 * intents. The client reads and writes the owner's package-private flags (mIsBlankPageRedirect,
 * mCallProgressCallback, mInjectedJsCode, mRedirectProtected), so the override path, onPageStarted
 * and onPageFinished coordinate through that shared state. A request with a prefetch context and a
 * stream is answered from that stream instead of the network.
 */
package com.quanoto.modules.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.GaiaResult;
import com.quanoto.klweb.nsr.NSRContext;
import com.quanoto.klweb.util.H5PerformanceUtil;
import com.quanoto.klweb.util.RedirectReporter;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.monitor.procedure.ViewToken;

import app.log.KLog;
import web.mock.MockManager;
import app.prefetch.H5Prefetcher;
import app.log2.ErrorReporter;
import app.router.Invoker;
import router.RouterInitializer;
import app.util.ActivityStack;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.share5.WebUrlHelper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Client behind QuanotoWebview. It routes URL overrides through the app router, launches intent
 * URLs, injects JS on finish, serves prefetched HTML and reports load errors and redirects.
 */
public class DefaultWebViewClient extends WebViewClient {
    /**
     * The view this client serves. Its package-private flags and listener are read and changed
     * directly, so this class has to stay in the same package as QuanotoWebview.
     */
    public final QuanotoWebview owner;
    /**
     * True from onPageStarted until onPageFinished. While it is set, every request-based override
     * is reported as a redirect, even when the request itself is not flagged as one.
     */
    public boolean loading;
    /**
     * One handler per client; onRenderProcessGone hands the event to it on API 26 and above.
     */
    public final RenderProcessGoneHandler renderGoneHandler;

    public DefaultWebViewClient(QuanotoWebview owner) {
        this.renderGoneHandler = new RenderProcessGoneHandler();
        this.owner = owner;
    }

    /**
     * Returns true when the app took the URL, so the WebView must not load it. A trust-login URL
     * starts the login flow and is consumed. When a subclass claims the URL, the result is false
     * and the WebView loads it normally. Otherwise the router runs with the WebView interceptor,
     * and the filter and callback set handled[0]. The return value is read straight after
     * startWithCallback, so only an outcome set during that call counts. Any exception gives
     * false.
     */
    public final boolean handleUrlOverride(final String url) {
        try {
            //先做淘宝登录用户的拦截
            if (owner.checkTaobaoTrustLogin(url, owner)) {
                return true;
            }

            if (owner.onWebViewOverrideUrl(url)) {
                return false;
            }
            final Uri parse = Uri.parse(url);
            // A one-element array, because the lambda filter and the callback cannot assign a
            // local but can write into the array.
            final boolean[] handled = {false};
            RouterInitializer.createRouter(owner.mContext).
                    routeToUri(parse).
                    addInterceptor(new QuanotoWebview.WebViewInterceptorInner(owner, url)).
                    withFilter(result -> {
                        return handleGaiaResult(handled, result);
                    }).
                    startWithCallback(new WebViewLoadCallback(this, handled));

            return handled[0];
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        return false;
    }

    /**
     * Router filter. A null response marks the URL as not handled and returns true. A handled
     * response steps the page back with back(true), unless a blank-page redirect is in effect,
     * then marks the URL handled and returns true. Any other response returns false and leaves
     * handled untouched.
     */
    private boolean handleGaiaResult(boolean[] handled, GaiaResponse response) {
        if (response == null) {
            handled[0] = false;
            return true;
        }
        if (response.handled) {
            if (!owner.mIsBlankPageRedirect) {
                owner.back(true);
            }
            handled[0] = true;
            return true;
        }
        return false;
    }

    /**
     * Reached through notifyInterceptResult. A successful result does the same back step and sets
     * the same handled flag as a handled response in handleGaiaResult. A failed result changes
     * nothing. The invoker argument is not read.
     */
    private void handleInterceptResult(boolean[] handled, Invoker invoker, GaiaResult result) {
        if (result.success) {
            if (!owner.mIsBlankPageRedirect) {
                owner.back(true);
            }
            handled[0] = true;
        }
    }

    /**
     * Forwards only errors that belong to the page itself. A failingUrl that matches neither
     * getUrl nor getOriginalUrl returns early, a null failingUrl returns early unless errorCode is
     * -12, and ERROR_UNKNOWN always returns early. After the filter, the listener fires only when
     * failingUrl is non-empty and equals getUrl. So a null URL with -12, or a match on the
     * original URL alone, passes the filter but notifies nothing.
     */
    public final void notifyPageError(WebView view, int errorCode, String description, String failingUrl) {
        if (failingUrl != null && !failingUrl.equals(view.getUrl()) && !failingUrl.equals(view.getOriginalUrl()) ||
                failingUrl == null && errorCode != -12 || errorCode == ERROR_UNKNOWN) {
            return;
        }

        if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(view.getUrl())) {
            if (owner.mIWebViewClient != null) {
                owner.mIWebViewClient.onPageError(view);
            }
        }
    }

    /**
     * Returns true when the WebView must not load the URL itself. about:blank is replaced by the
     * owner's current URL, and trailing spaces are trimmed before any check. For schemes that
     * isSafeScheme accepts, a page the user touched first asks the listener, and the router path
     * runs unless the listener claimed the URL. Other schemes are launched as an intent. That
     * branch returns true even when the launch fails, so the WebView never loads such a URL
     * itself.
     */
    public final boolean shouldOverrideUrlLoadingInternal(WebView view, String url) {
        if (StringHelper.isNotEmpty(url) && url.equals("about:blank")) {
            url = owner.getUrl();
        }
        url = UrlUtils.trimTrailingSpaces(url);

        // Re-arms the chrome client's one-shot progress threshold callback for the navigation
        // being decided.
        owner.mCallProgressCallback = true;
        if (WebUrlHelper.isSafeScheme(url)) {
            KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoadingInternal canHandleUrl: %s", url);
            boolean handleByCaller = false;
            if (owner.mIWebViewClient != null && owner.isTouchByUser()) {
                handleByCaller = owner.mIWebViewClient.handleOverrideUrl(view, url);
                KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoadingInternal handleByCaller: %s  url: %s", handleByCaller, url);
            }
            if (owner.mIWebViewClient != null) {
                // Loop guard. It counts activities whose class name contains WebviewActivity. With
                // five or more, if the top one is such an activity and its current URL has the
                // same host and path as the target, the navigation is tracked, a toast is shown,
                // and true blocks it. Example: six stacked web pages, the top at a.com/x?p=1,
                // target a.com/x?p=2: the query is ignored, so the navigation is blocked.
                int webViewActivityCount = 0;
                KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoadingInternal webViewActivityCount: %s  url:%s", webViewActivityCount, url);
                List<Activity> activities = ActivityStack.getActivities();
                for (int i = 0; i < activities.size(); i++) {
                    Activity webActivity = activities.get(i);
                    if (webActivity.getClass().getName().contains("WebviewActivity")) {
                        ++webViewActivityCount;
                    }
                }
                if (webViewActivityCount >= 5) {
                    if(activities!=null && activities.size()>0) {
                        Activity top = activities.get(activities.size() - 1);
                        if (top != null && top.getClass().getName().contains("WebviewActivity")) {
                            try {
                                // The method is looked up by reflection on the runtime class. A
                                // missing method, a null URL or a non-String result lands in the
                                // catch, and the navigation then continues normally.
                                final Method getCurrentUrl = top.getClass().getDeclaredMethod("getCurrentUrl");
                                getCurrentUrl.setAccessible(true);
                                final String currentUrl = (String) getCurrentUrl.invoke(top);
                                final Uri parse = Uri.parse(currentUrl);
                                String currentHost = parse.getHost();
                                String currentPath = parse.getPath();
                                Uri uri = Uri.parse(url);
                                String theHost = uri.getHost();
                                String thePath = uri.getPath();
                                if (currentHost != null && currentHost.equals(theHost) && currentPath != null && currentPath.equals(thePath)) {
                                    trackWebViewRedirect(view.getContext(), url);
                                    ToastUtils.showTextToast("WebView跳转超过5次，请截屏上报异常并请检查是否存在循环跳转。");
                                    return true;
                                } else {
                                    KLog.errorFormatted("KLWeb", "QuanotoWebview", "theHost: %s  thePath:%s  currentHost:%s  currentPath:%s", currentHost, currentPath, theHost, thePath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    KLog.errorFormatted("KLWeb", "QuanotoWebview", "webViewActivityCount > 5 webViewActivityCount:%s  url: %s", webViewActivityCount, url);

                }
            }
            boolean isHybrid;
            // A listener claim counts as handled, so the router is skipped.
            if (!handleByCaller) {
                isHybrid = handleUrlOverride(url);
            } else {
                isHybrid = true;
            }

            // Lets the next onPageStarted forward to the listener; that callback clears the flag
            // again.
            owner.mRedirectProtected = true;
            if (isHybrid || super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return false;
        } else {
            try {
                // The owner is notified before the launch attempt, even if parsing the intent URI
                // fails afterwards.
                owner.notifyBeforeLoadUrl(url);
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding the browsable category and clearing any explicit component and selector
                // parsed from the URI leaves resolution to normal intent matching.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                owner.mContext.startActivity(intent);
                // Only after a successful launch does the page step back, and only when no
                // blank-page redirect is in effect.
                if (!owner.mIsBlankPageRedirect) {
                    owner.back(true);
                }
                KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoadingInternal startActivity: %s", intent);
                return true;
            } catch (Exception e) {
                KLog.errorWithThrowable("KLWeb", "QuanotoWebview", "webview startActivity error", e);
            }
        }
        return true;
    }

    /**
     * Any failure while building or sending the tracking event is printed and swallowed, so the
     * blocking decision in the loop guard still returns.
     */
    public void trackWebViewRedirect(Context context, String url) {
        try {
            TrackHelper.trackAction(context, new UTResponseAction().startBuild()
                    .buildUTPageName("webviewPage")
                    .buildUTBlock("webview_pref")
                    .builderUTPosition("blank")
                    .buildUTKey("wwebview_url", url).commit());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        try {
            super.onFormResubmission(view, dontResend, resend);
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        H5PerformanceUtil.evaluateTiming(owner.mContext, view, url);
        H5PerformanceUtil.broadcastPageStatus(owner.mContext, view, "onPageFinished", url, null);
        loading = false;
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "onPageFinished url: %s", url);

        owner.mIsBlankPageRedirect = true;
        if (!owner.mInjectedJsCode) {
            owner.injectJsCode(view);
        }
        owner.mInjectedJsCode = false;
        owner.mCallProgressCallback = true;
        if (owner.mIWebViewClient != null) {
            owner.mIWebViewClient.onPageFinished(view, url);
        }
        try {
            // The APM tag moves from the invalid_view value set in init to valid_view once a page
            // has finished.
            view.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (MockManager.getInstance().enabled) {
            MockManager.getInstance().startEffectDefault(view);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        H5PerformanceUtil.broadcastPageStatus(owner.mContext, view, "onPageStarted", url, null);
        loading = true;

        if (MockManager.getInstance().enabled) {
            MockManager.getInstance().startEffectDefault(view);
        }
        super.onPageStarted(view, url, favicon);
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "start=%s", url);
        if (owner.mRedirectProtected) {
            owner.mRedirectProtected = false;
            if (owner.mIWebViewClient != null) {
                owner.mIWebViewClient.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        KLog.errorFormatted("KLWeb", "QuanotoWebview", "onReceivedError errorCode:%s description:%s  failingUrl:%s ", errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        notifyPageError(view, errorCode, description, failingUrl);
        StringBuilder builder = new StringBuilder();
        builder.append("ErrorCode = ").append(errorCode);
        builder.append(", RawUrl = ").append(view.getUrl());
        builder.append(", OriginUrl = ").append(view.getOriginalUrl());
        builder.append(", ErrorUrl = ").append(failingUrl);
        builder.append(", Desc = ").append(description);
        TrackHelper.sendMonitorAlarmBoxed(view.getContext(), "web", "web", "loadWeb", "QuanotoWebview::onReceivedError", Integer.toString(errorCode),
                builder.toString(), Boolean.FALSE, false);
    }

    @Override
    @TargetApi(23)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        KLog.errorFormatted("KLWeb", "QuanotoWebview", "onReceivedHttpError request: %s", request.getUrl());
        super.onReceivedHttpError(view, request, errorResponse);
        Uri errorUrl = request.getUrl();
        StringBuilder builder = new StringBuilder();
        builder.append("HttpStatusCode = ").append(errorResponse == null ? 233 : errorResponse.getStatusCode());
        builder.append(", RawUrl = ").append(view.getUrl());
        builder.append(", OriginUrl = ").append(view.getOriginalUrl());
        builder.append(", ErrorUrl = ").append(errorUrl == null ? "" : errorUrl.toString());
        TrackHelper.sendMonitorAlarmBoxed(view.getContext(), "web", "web", "loadWeb", "QuanotoWebview::onReceivedHttpError", Integer.toString(errorResponse == null ? 233 : errorResponse.getStatusCode()),
                builder.toString(), Boolean.FALSE, false);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        KLog.errorFormatted("KLWeb", "QuanotoWebview", "onReceivedSslError error: %s", error != null ? error.getUrl() : "");
        TrackHelper.sendMonitorAlarmBoxed(view.getContext(), "web", "web", "loadWeb", "QuanotoWebview::onReceivedSslError", Integer.toString(error == null ? 233 : error.getPrimaryError()),
                error == null ? owner.getUrl() : owner.getUrl() + ":" + error.toString(), Boolean.FALSE, false);

        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return renderGoneHandler.onRenderProcessGone(view, detail);
        }
        RenderProcessGoneHandler.reportRenderProcessGone(view.getUrl(), view.getClass().getName(),
                true, 1, true, Integer.MAX_VALUE);

        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldInterceptRequest url: %s", request.getUrl());
        NSRContext ctx = H5Prefetcher.getNsrContext(request.getUrl() != null ? request.getUrl().toString() : "");
        if (null != ctx) {
            KLog.warn("KLWeb", "QuanotoWebview", "shouldInterceptRequest nsr getInputStream start");
            InputStream stream = ctx.getInputStream();
            KLog.warn("KLWeb", "QuanotoWebview", "shouldInterceptRequest nsr getInputStream end");
            if (null != stream) {
                KLog.warn("KLWeb", "QuanotoWebview", "bridge inputStream and return response");
                return new WebResourceResponse("text/html", "utf-8", stream);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoading: %s", url);
        if (owner.mIWebViewClient != null) {
            owner.mIWebViewClient.shouldOverrideUrlLoading(url);
        }
        boolean handleByChild = shouldOverrideUrlLoadingInternal(view, url);
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoading handleByChild: %s", handleByChild);
        if (handleByChild) {
            return true;
        }
        // 用户点击触发的跳转在当前webview中打开
        if (owner.isTouchByUser()) {
            if (WebUrlHelper.isInjectHost(url)) {
                owner.loadUrl(url);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldOverrideUrlLoading request: %s", request != null ? request.getUrl() : "");
        try {
            if (loading || (request != null && request.isRedirect())) {
                String url = null;
                String redirect = null;
                if (view != null) {
                    url = view.getUrl();
                }
                if (request != null && request.getUrl() != null) {
                    redirect = request.getUrl().toString();
                }
                RedirectReporter.reportRedirect(owner.mContext, owner.getClass().getName(), url, redirect);
                H5PerformanceUtil.broadcastPageStatus(owner.mContext, view, "onPageRedirected", url, redirect);
            }
        } catch (Throwable e) {
            if (loading) {
                String url = null;
                String redirect = null;
                if (view != null) {
                    url = view.getUrl();
                }
                if (request != null && request.getUrl() != null) {
                    redirect = request.getUrl().toString();
                }
                RedirectReporter.reportRedirect(owner.mContext, owner.getClass().getName(), url, redirect);
                H5PerformanceUtil.broadcastPageStatus(owner.mContext, view, "onPageRedirected", url, redirect);
            }
        }
        return shouldOverrideUrlLoading(view, request != null && request.getUrl() != null ? request.getUrl().toString() : null);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        KLog.warnFormatted("KLWeb", "QuanotoWebview", "shouldInterceptRequest url: %s", url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            // Funnels main-frame errors into the legacy overload so filtering and reporting stay in
            // one place. Null fields throw and are only reported.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
            // Logged for every frame, not only the main frame. A null description throws before
            // this line and goes to the catch.
            KLog.errorFormatted("KLWeb", "QuanotoWebview", "onReceivedError request: %s error: %s", request.getUrl(), error.getDescription());
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    /**
     * Static bridge that lets code in other classes run the private handleInterceptResult for a
     * given client.
     */
    public static void notifyInterceptResult(DefaultWebViewClient client, boolean[] handled, Invoker invoker, GaiaResult result) {
        client.handleInterceptResult(handled, invoker, result);
    }
}
