/*
 * Hooks one web container's WebView events and turns them into lifecycle callbacks, load-time
 * reports and URL routing. onEvent drops events from WebViews whose context is not this container
 * and dispatches the rest by event code to the page, progress, title, error and interception
 * handlers. URL loads flow through shouldOverrideUrlLoading to handleUrlLoading. Non-safe schemes
 * go to other apps; otherwise the lifecycle delegate, the router and the superclass are asked in
 * turn. Start times shared by recordPageStart and reportPageLoadTime live in pageStartTimes, keyed
 * by URL.
 */
package com.quanoto.pha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVWebViewClientFilter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.log.KLog;
import app.log2.ErrorReporter;
import app.router.Invoker;
import app.router.Router;
import app.share5.WebUrlHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.webcontainer.WebContainer;
import app.webview.WebViewBridge;

import bridge2.WebViewMessageBridge;

import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.GaiaResult;
import com.quanoto.klweb.wv.WebViewTracker;
import com.quanoto.modules.net.NetTracker;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.orange.OrangeConfig;

import router.RouterInitializer;

import web.navigation.WebUriFlags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhaWebViewClientFilter extends WVWebViewClientFilter {
    /**
     * The owning container, which supplies the lifecycle delegate and the back step used after a
     * URL is handed off.
     */
    public WebContainer container;
    public Context context;
    /**
     * Uptime in milliseconds of the first start seen for each URL, removed when that URL finishes.
     */
    public Map<String, Long> pageStartTimes;
    public int progress;

    /**
     * 构造函数
     */
    public PhaWebViewClientFilter(WebContainer container) {
        this.progress = 0x50;
        this.pageStartTimes = new ConcurrentHashMap<String, Long>();
        this.container = container;
        // Read once here; routeUrl and handleUrlLoading use this Context to build routes and start
        // activities.
        this.context = container.getWebContainerContext();
    }

    /**
     * Router filter whose one-element array carries the result out of the lambda. It stores false
     * and returns true when there is no response, or when the target is the container activity and
     * no open-new-page flag is set. It stores true and returns true when the router already
     * handled the URL, and returns false otherwise.
     */
    private boolean handleRouteCallback(final boolean[] routeHandled, final Uri uri, final IWVWebView wvWebView, final GaiaResponse response) {
        if (response == null) {
            routeHandled[0] = false;
            return true;
        }
        if (response.destination == WebUrlHelper.getContainerActivity() && !WebUriFlags.hasOpenNewPageParam(uri)) {
            routeHandled[0] = false;
            return true;
        }
        if (response.handled) {
            // After a handled route, the container steps back unless the WebView reports a
            // blank-page redirect.
            if (!this.isBlankPageRedirect2(wvWebView)) {
                this.container.invokeGoBackStep();
            }
            routeHandled[0] = true;
            return true;
        }
        return false;
    }

    /**
     * Marks the route handled only on a successful result; the invoker is not read here.
     */
    private void handleRouteDecision(final IWVWebView wvWebView, final boolean[] array, final Invoker invoker, final GaiaResult gaiaResult) {
        if (gaiaResult.success) {
            if (!this.isBlankPageRedirect2(wvWebView)) {
                this.container.invokeGoBackStep();
            }
            array[0] = true;
        }
    }

    /**
     * When the account service reports the URL as blocked, starts the login action with request
     * code 1001 and reports the URL as handled; onLoginResult receives the outcome.
     */
    public boolean tryTaobaoLogin(final String s, final IWVWebView wvWebView, final Context context) {
        if (ServiceRegistry.getService(AccountService.class).isBlocked(s)) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(context, "taobaoLogin", 1001, (requestCode, resultCode, data) -> PhaWebViewClientFilter.this.onLoginResult(context, wvWebView, requestCode, resultCode, data));
            return true;
        }
        return false;
    }

    public final boolean routeUrl(final IWVWebView wvWebView, final String s) {
        try {
            if (this.tryTaobaoLogin(s, wvWebView, this.container.getWebContainerContext())) {
                return true;
            }
            final Uri parse = Uri.parse(s);
            // Unless remote config wvSwitch is the string true, the router with filter and
            // callback is used; routeHandled[0] is read right after withCallback returns, so only
            // a decision written during that call counts.
            if (!"true".equals(OrangeConfig.getInstance().getConfig("android_router_web_common", "wvSwitch", ""))) {
                final boolean[] routeHandled = {false};
                RouterInitializer.createRouter(this.context).withUri(parse).withFilter(response -> PhaWebViewClientFilter.this.handleRouteCallback(routeHandled, parse, wvWebView, response)).withCallback(new RouteCallback(this, wvWebView, routeHandled));
                return routeHandled[0];
            }
            // On the config path, the call executes here and repeats the checks of
            // handleRouteCallback inline, then runs an invoker for responses not yet handled.
            final Router build = Router.builder().build();
            final GaiaResponse execute = build.createCall(GaiaRequest.builder().withContext(this.context).withUri(parse).build()).execute();
            if (execute == null) {
                return false;
            }
            if (execute.destination == WebUrlHelper.getContainerActivity() && !WebUriFlags.hasOpenNewPageParam(parse)) {
                return false;
            }
            if (execute.handled) {
                if (!this.isBlankPageRedirect2(wvWebView)) {
                    this.container.invokeGoBackStep();
                }
                return true;
            }
            final Invoker resolveRouteDecision = this.resolveRouteDecision(wvWebView, s, build, execute);
            final GaiaResult execute2 = resolveRouteDecision.execute();
            if (execute2.success) {
                if (!this.isBlankPageRedirect2(wvWebView)) {
                    this.container.invokeGoBackStep();
                }
                return true;
            }
        } catch (Exception e) {
            // A routing error is printed only in debug, and the URL is treated as not routed.
            ErrorReporter.printIfDebug(e);
        }
        return false;
    }

    public void notifyUrlChanged(final String s, final String s2) {
        // javascript: URLs are neither tracked nor forwarded as URL changes.
        if (!TextUtils.isEmpty(s2) && s2.startsWith("javascript:")) {
            return;
        }
        NetTracker.onDefaultEvent("webViewUrl", s2);
        if (this.container != null && this.container.getWebViewLoadingLifeCycleDelegate() != null) {
            this.container.getWebViewLoadingLifeCycleDelegate().onUrlChanged(s, s2);
        }
    }

    @Override
    public WVEventResult onEvent(final int n, final WVEventContext wvEventContext, final Object... array) {
        final WVEventResult wvEventResult = new WVEventResult(false);
        // Events from another container's WebView get a result with isSuccess false; events
        // without a WebView pass this check.
        if (wvEventContext.webView != null && !this.isOwnContainer(wvEventContext.webView._getContext())) {
            return wvEventResult;
        }
        switch (n) {
            // Codes 1001 and 1002 bracket a load: the start time is recorded first, and the
            // elapsed time is reported before the finish callbacks run.
            case 1001: {
                this.recordPageStart(wvEventContext.url);
                this.onPageStarted(wvEventContext.webView, wvEventContext.url);
                break;
            }
            case 20101: {
                this.notifyStartLoad(wvEventContext.webView, wvEventContext.url);
                break;
            }
            case 1002: {
                this.reportPageLoadTime(wvEventContext.url);
                this.onPageFinished(wvEventContext.webView, wvEventContext.url);
                break;
            }
            case 1003: {
                // The override decision becomes the event's success flag.
                wvEventResult.isSuccess = this.shouldOverrideUrlLoading(wvEventContext.webView, wvEventContext.url);
                break;
            }
            // Both codes share interception; a non-null response goes into resultObj with
            // isSuccess true.
            case 1004:
            case 1008: {
                final WVWrapWebResourceResponse shouldInterceptRequest = this.shouldInterceptRequest(wvEventContext.webView, wvEventContext.url);
                if (shouldInterceptRequest != null) {
                    wvEventResult.isSuccess = true;
                    wvEventResult.resultObj = shouldInterceptRequest;
                    break;
                }
                break;
            }
            case 1005: {
                // Expects array to hold the error code, description and failing URL in that order,
                // matching onReceivedError's parameters.
                this.onReceivedError(wvEventContext.webView, (int)array[0], (String)array[1], (String)array[2]);
                break;
            }
            case 20103: {
                this.notifyProgress((int)array[0]);
                break;
            }
            case 20104: {
                this.notifyReceivedTitle((String)array[0]);
                break;
            }
            case 20102: {
                this.notifyReload(wvEventContext.webView, wvEventContext.url);
                break;
            }
            // Unlisted event codes return null rather than the false result.
            default: {
                return null;
            }
        }
        return wvEventResult;
    }

    @Override
    public void onPageFinished(final IWVWebView wvWebView, final String s) {
        super.onPageFinished(wvWebView, s);
        // The delegate is told progress 100 when a page finishes.
        this.container.getWebViewLoadingLifeCycleDelegate().onPageFinished(null, 100);
        KLog.warnFormatted("KLWeb", "KLPHAClientFilter", "onPageFinished: %s", s);
    }

    @Override
    public void onPageStarted(final IWVWebView wvWebView, final String s) {
        super.onPageStarted(wvWebView, s);
        this.container.getWebViewLoadingLifeCycleDelegate().onPageStarted(null, s, null);
        KLog.warnFormatted("KLWeb", "KLPHAClientFilter", "onPageStarted: %s", s);
    }

    @Override
    public void onReceivedError(final IWVWebView wvWebView, final int n, final String s, final String s2) {
        super.onReceivedError(wvWebView, n, s, s2);
        // Only an error whose URL equals the WebView's current URL reaches the delegate; every
        // error is still logged and sent as a monitor alarm.
        if (!TextUtils.isEmpty(s2) && s2.equals(wvWebView.getUrl()) && this.container != null && this.container.getWebViewLoadingLifeCycleDelegate() != null) {
            this.container.getWebViewLoadingLifeCycleDelegate().onReceivedError(null);
        }
        final String string = "ErrorCode = " + n + ", RawUrl = " + wvWebView.getUrl() + ", ErrorUrl = " + s2 + ", Desc = " + s;
        KLog.errorFormatted("KLWeb", "KLPHAClientFilter", "onReceivedError: %s", string);
        TrackHelper.sendMonitorAlarmBoxed(wvWebView.getContext(), "web", "web", "loadWeb", "QuanotoWebview::onReceivedError", Integer.toString(n), string, Boolean.FALSE, false);
    }

    public final boolean handleUrlLoading(final IWVWebView webView, final String s) {
        // about:blank is swapped for the WebView's current URL, and trailing spaces are trimmed
        // before any check.
        final String s2 = (StringHelper.isNotEmpty(s) && s.equals("about:blank")) ? webView.getUrl() : s;
        final String trimTrailingSpaces = UrlUtils.trimTrailingSpaces(s2);
        // A non-safe scheme is launched as an intent and always reported as handled, even if
        // parsing or launching fails.
        if (!WebUrlHelper.isSafeScheme(trimTrailingSpaces)) {
            try {
                final IWVWebView wvWebView = webView;
                this.notifyUrlChanged(wvWebView.getUrl(), trimTrailingSpaces);
                final Intent parseUri = Intent.parseUri(trimTrailingSpaces, 1);
                // The BROWSABLE category and the cleared component and selector restrict the
                // parsed intent to implicit resolution by apps that accept browsable links,
                // ignoring any component named in the URL.
                parseUri.addCategory("android.intent.category.BROWSABLE");
                parseUri.setComponent(null);
                parseUri.setSelector(null);
                this.context.startActivity(parseUri);
                if (!this.isBlankPageRedirect2(webView)) {
                    this.container.invokeGoBackStep();
                }
            }
            catch (Exception ex) {
                ErrorReporter.printIfDebug(ex);
            }
            return true;
        }
        // 符合安全scheme进的来
        boolean b2;
        boolean b;
        // The lifecycle delegate is asked first, and only after a user touch; then the router,
        // then the superclass, stopping at the first that handles the URL.
        if (container != null && container.getWebViewLoadingLifeCycleDelegate() != null && isUserTouched(webView)) {
            b2 = container.getWebViewLoadingLifeCycleDelegate().shouldOverrideUrlLoading(trimTrailingSpaces);
        } else {
            b2 = false;
        }

        if (!b2) {
            b2 = this.routeUrl(webView, trimTrailingSpaces);
        }

        if (!b2 && !super.shouldOverrideUrlLoading(webView, trimTrailingSpaces)) {
            b = false;
        } else {
            b = true;
        }

        return b;
    }

    /**
     * Reports the uptime elapsed since recordPageStart for the same URL, then removes the entry so
     * the next load is measured afresh; a finish with no recorded start reports nothing.
     */
    public final void reportPageLoadTime(final String key) {
        if (!TextUtils.isEmpty(key)) {
            final Long value = this.pageStartTimes.get(key);
            if (value != null) {
                WebViewTracker.reportUrlCost(key, SystemClock.uptimeMillis() - value);
                this.pageStartTimes.remove(key);
            }
        }
    }

    @Override
    public WVWrapWebResourceResponse shouldInterceptRequest(final IWVWebView wvWebView, final String s) {
        KLog.warnFormatted("KLWeb", "KLPHAClientFilter", "shouldInterceptRequest: %s", s);
        return super.shouldInterceptRequest(wvWebView, s);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final IWVWebView webView, final String s) {
        final boolean b = this.handleUrlLoading(webView, s);
        KLog.warnFormatted("KLWeb", "KLPHAClientFilter", "shouldOverrideUrlLoading: %s handleByChild: %s", s, b);
        // A handled URL stops here; otherwise a user-touched load of an inject host is loaded
        // directly in this WebView and counted as handled.
        if (b) {
            return true;
        }
        if (this.isUserTouched(webView) && WebUrlHelper.isInjectHost(s)) {
            webView.loadUrl(s);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, s);
    }

    public final void recordPageStart(final String key) {
        // Keeps the first start time when a URL starts again before finishing, so the reported
        // cost covers the whole span.
        if (!TextUtils.isEmpty(key) && this.pageStartTimes.get(key) == null) {
            this.pageStartTimes.put(key, SystemClock.uptimeMillis());
        }
    }

    // 路由回调入口
    public static void dispatchRouteDecision(PhaWebViewClientFilter filter, IWVWebView wvWebView, boolean[] routeHandled, Invoker invoker, GaiaResult result) {
        // Static entry that forwards its arguments to the private handleRouteDecision.
        filter.handleRouteDecision(wvWebView, routeHandled, invoker, result);
    }

    private void onLoginResult(final Context context, final IWVWebView wvWebView, final int n, final int n2, final Intent intent) {
        // Acts only on request code 1001 from the login action with result -1
        // (Activity.RESULT_OK), and context must be an Activity for the auth dialog. On success a
        // WebViewBridge is reloaded; on failure the message is shown as a toast.
        if (n == 1001 && n2 == -1) {
            ServiceRegistry.getService(AccountService.class).showAuthDialog((Activity)context, new AccountService.RequestCallback() {
                @Override
                public void onSuccess(final Map<Object, Object> map) {
                    if (wvWebView instanceof WebViewBridge) {
                        ((WebViewBridge)wvWebView).involeReload();
                    }
                }

                @Override
                public void onFailure(final int n, final String s, final Object o) {
                    ToastUtils.showTextToast(s);
                }
            });
        }
    }

    public final Invoker resolveRouteDecision(final IWVWebView wvWebView, final String s, final Router router, final GaiaResponse gaiaResponse) {
        return router.createInvoker(gaiaResponse);
    }

    public final boolean isBlankPageRedirect2(final IWVWebView wvWebView) {
        // Only a WebViewBridge can report a blank-page redirect; any other view counts as not one.
        return wvWebView instanceof WebViewBridge && ((WebViewBridge)wvWebView).isBlankPageRedirect();
    }

    public final boolean isOwnContainer(final Context context) {
        // True only when the context is this very container object and is also one of the two
        // accepted types.
        return (context instanceof WebViewMessageBridge || context instanceof WebContainer) && context == this.container;
    }

    public final boolean isUserTouched(final IWVWebView wvWebView) {
        // Only a WebViewBridge can report a user touch; any other view counts as untouched.
        return wvWebView instanceof WebViewBridge && ((WebViewBridge)wvWebView).isTouchByUser();
    }

    public void notifyStartLoad(final IWVWebView wvWebView, final String s) {
        // Start-load events pass the WebView's current URL as the old URL and the event URL as the
        // new one.
        this.container.getWebViewLoadingLifeCycleDelegate().onUrlChanged(wvWebView.getUrl(), s);
    }

    public void notifyProgress(final int progress) {
        this.container.getWebViewLoadingLifeCycleDelegate().onProgressChanged(null, progress);
    }

    public void notifyReceivedTitle(final String s) {
        this.container.getWebViewLoadingLifeCycleDelegate().onReceivedTitle(null, s);
    }

    public void notifyReload(final IWVWebView wvWebView, final String s) {
        this.container.getWebViewLoadingLifeCycleDelegate().onReload();
    }

}
