package app.webview3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVWebViewClientFilter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;
import android.text.TextUtils;

import account.AccountService;
import account.PaymentService;
import account.ServiceRegistry;

import app.callback2.PayResult;
import app.dialog.DialogFactory2;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.router.Invoker;
import app.share5.WebUrlHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.webcontainer.WebContainer;
import app.webview.WebViewBridge;

import bridge2.WebViewMessageBridge;

import com.alibaba.fastjson.JSON;
import com.quanoto.core.center.gaia.GaiaResult;
import com.quanoto.klweb.util.UrlParameterOrangeManager;
import com.quanoto.klweb.wv.WebViewTracker;
import com.quanoto.modules.net.NetTracker;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.Tracker;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

import task.TaskExecutor;

import router.RouterInitializer;

import web.navigation.WebUriFlags;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WindVane filter that handles the events of its own container only, routing URL loads to login,
 * payment, native routes or outside apps.
 */
public class QuanotoWebViewClient extends WVWebViewClientFilter {

    /**
     * Keyed by URL, with the value being the uptimeMillis at the first start. Entries are removed
     * on finish, so a page that never finishes keeps its entry.
     */
    public Map<String, Long> pageStartTimes = new ConcurrentHashMap<>();

    public Context context;

    public WebContainer container;

    public QuanotoWebViewClient(WebContainer container) {
        this.container = container;
        this.context = container.getWebContainerContext();
    }

    @Override
    public void onPageFinished(IWVWebView webView, String url) {
        super.onPageFinished(webView, url);
        container.getWebViewLoadingLifeCycleDelegate().onPageFinished(null, 100);
        KLog.warnFormatted("KLWeb", "WVQuanotoClientEvent", "onPageFinished: %s", url);
    }

    @Override
    public void onPageStarted(IWVWebView webView, String url) {
        super.onPageStarted(webView, url);
        container.getWebViewLoadingLifeCycleDelegate().onPageStarted(null, url, null);
        KLog.warnFormatted("KLWeb", "WVQuanotoClientEvent", "onPageStarted: %s", url);
    }

    @Override
    public void onReceivedError(IWVWebView webView, int errorCode, String description, String errorUrl) {
        super.onReceivedError(webView, errorCode, description, errorUrl);

        // Only an error on the page's own URL reaches the loading delegate. Errors from
        // subresources are only logged and reported.
        if (!TextUtils.isEmpty(errorUrl) && errorUrl.equals(webView.getUrl())) {
            if (container != null && container.getWebViewLoadingLifeCycleDelegate() != null) {
                container.getWebViewLoadingLifeCycleDelegate().onReceivedError(null);
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("ErrorCode = " + errorCode);
        builder.append(", RawUrl = " + webView.getUrl());
        builder.append(", ErrorUrl = " + errorUrl);
        builder.append(", Desc = " + description);
        KLog.errorFormatted("KLWeb", "WVQuanotoClientEvent", "onReceivedError: %s", builder.toString());

        TrackHelper.sendMonitorAlarmBoxed(webView.getContext(), "web", "web",
                "loadWeb", "QuanotoWebview::onReceivedError", Integer.toString(errorCode),
                builder.toString(), false, false);
    }

    @Override
    public WVWrapWebResourceResponse shouldInterceptRequest(IWVWebView webView, String url) {
        KLog.warnFormatted("KLWeb", "WVQuanotoClientEvent", "shouldInterceptRequest: %s", url);
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWVWebView webView, String url) {
        boolean handleByChild = handleUrlLoading(webView, url);
        KLog.warnFormatted("KLWeb", "WVQuanotoClientEvent", "shouldOverrideUrlLoading: %s " +
                "handleByChild: %s", url, handleByChild);
        if (handleByChild) {
            return true;
        }

        // A user-initiated link to an inject host is loaded in this same view and consumed.
        if (isTouchedByUser(webView) && WebUrlHelper.isInjectHost(url)) {
            webView.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public final boolean handleUrlLoading(IWVWebView webView, String url) {
        String normalizedUrl = url;

        // about:blank is replaced by the view's current URL, so routing decisions use the real
        // page.
        if (
                StringHelper.isNotEmpty(normalizedUrl) &&
                        normalizedUrl.equals("about:blank")
                ) {
            normalizedUrl = webView.getUrl();
        }
        normalizedUrl = UrlUtils.normalizeUrl(normalizedUrl);

        // Unsafe schemes always end in handleUnsafeScheme. For safe schemes, the loading delegate
        // is asked only when the user has touched the view, then interceptUrl, then the
        // superclass.
        return WebUrlHelper.isSafeScheme(normalizedUrl) ?
                (
                        (container != null && container.getWebViewLoadingLifeCycleDelegate() != null &&
                                isTouchedByUser(webView) ?
                                container.getWebViewLoadingLifeCycleDelegate().shouldOverrideUrlLoading(normalizedUrl) :
                                false
                        ) ||
                                interceptUrl(webView, normalizedUrl)) ||
                        super.shouldOverrideUrlLoading(webView, normalizedUrl)
                : handleUnsafeScheme(webView, normalizedUrl);
    }

    public final boolean interceptUrl(final IWVWebView view, final String url) {
        try {
            //login redirect
            if (handleLoginRedirect(url, view, container.getWebContainerContext())) {
                return true;
            }

            //native route url
            if (handleNativeRoute(view.getUrl(), url, view, container.getWebContainerContext())) {
                return true;
            }

            String referer = view.getUrl();

            Uri uri = UrlParameterOrangeManager.resolveOpenNewPageUri(referer, url);
            // A one-element array so the lambdas can write to it. It is read right after start(),
            // so only an interceptor or callback that runs before start() returns can make this
            // method report true.
            final boolean[] handled = {false};

            RouterInitializer.createRouter(context)
                    .withUri(uri)
                    .withFilter(gaiaResponse -> {
                        if (null == gaiaResponse) {
                            handled[0] = false;
                            return true;
                        }
                        // A route back into this container's own activity without the
                        // open-new-page parameter is left for the web view to load in place.
                        if (gaiaResponse.destination == WebUrlHelper.getContainerActivity() &&
                                !WebUriFlags.hasOpenNewPageParam(uri)) {
                            handled[0] = false;
                            return true;
                        }
                        // Native code took the route, so the web step that led here is dropped
                        // unless the view is a blank-page redirect.
                        if (gaiaResponse.handled) {
                            if (!isBlankPage(view)) {
                                container.invokeGoBackStep();
                            }
                            handled[0] = true;
                            return true;
                        }
                        // False lets the router continue, and the outcome is then set by
                        // WebViewCallback.
                        return false;
                    })
                    .startWithCallback(new WebViewCallback(this, view, handled));
            return handled[0];

        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return false;
        }
    }

    /**
     * 判断是否是登录的重定向链接
     * @param url 当前拦截的跳转链接
     */
    public boolean handleLoginRedirect(final String url, final IWVWebView view, Context context) {
        // Request code 1001 must match the check in onLoginResult.
        if (ServiceRegistry.getService(AccountService.class).isBlocked(url)) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(context, "taobaoLogin", 1001, (requestCode, resultCode, data) -> {
                onLoginResult(context, view, requestCode, resultCode, data);
            });
            return true;
        }
        return false;
    }

    /**
     * 某些URL应该由原生处理
     * @param referer 上一个URL
     * @param url 当前url
     * @param view 当前WebView
     * @param context view的上下文。处理可能需要context
     * @return 是否原生可以处理
     */
    public boolean handleNativeRoute(
            final String referer,
            final String url, final IWVWebView view,
            final Context context) {
        PaymentService service = ServiceRegistry.getService(PaymentService.class);
        // Payment can only start from an Activity context; otherwise the URL is not claimed here.
        if (service != null && context instanceof Activity) {
            if (service.isPayMethodSupported(url)) {
                service.startPay((Activity) context, url, data -> loadDeferredUrl(referer, view, data));
                return true;
            }
        }
        return false;
    }

    public static void loadDeferredUrl(String referer, IWVWebView view, PayResult result) {
        String returnUrl = result.getReturnUrl();
        // The return URL is loaded when the referer starts with the fixed order-page prefix or the
        // payment succeeded. An empty return URL is never loaded.
        boolean shouldLoadDeferredUrl = referer.startsWith("https://main.m.taobao.com/order/index.html");
        shouldLoadDeferredUrl = shouldLoadDeferredUrl || result.isSuccess();
        if (!TextUtils.isEmpty(returnUrl) && shouldLoadDeferredUrl) {
            // Posted to the executor instead of loaded inside the payment callback.
            TaskExecutor.getInstance().post(() -> loadUrl(view, returnUrl));
        }
    }

    public static void loadUrl(IWVWebView view, String url) {
        view.loadUrl(url);
    }

    public final boolean isBlankPage(IWVWebView webView) {
        return webView instanceof WebViewBridge && ((WebViewBridge) webView).isBlankPageRedirect();
    }

    /**
     * Static entry point so WebViewCallback can reach the private handleBackStep.
     */
    public static void handleCallback(QuanotoWebViewClient thiz, IWVWebView view, boolean[] handled, Invoker invoker, GaiaResult result) {
        thiz.handleBackStep(view, handled, invoker, result);
    }

    private void handleBackStep(IWVWebView view, boolean[] handled, Invoker invoker, GaiaResult result) {
        // Only a successful route marks the URL handled and drops the current web step.
        if (result.success) {
            if (!isBlankPage(view)) {
                container.invokeGoBackStep();
            }
            handled[0] = true;
        }
    }

    private void onLoginResult(Context context, IWVWebView webView, int requestCode, int resultCode, Intent data) {
        // Reacts only to an OK result for request 1001. The context must be an Activity because it
        // is cast here.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            AccountService accountService = ServiceRegistry.getService(AccountService.class);
            accountService.showAuthDialog((Activity) context, new AccountService.RequestCallback() {
                @Override
                public void onSuccess(Map<Object, Object> result) {
                    if (webView instanceof WebViewBridge) {
                        ((WebViewBridge) webView).involeReload();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, Object extra) {
                    ToastUtils.showTextToast(errorMsg);
                }
            });
        }
    }

    /**
     * Always returns true, even when handling throws, so the web view never loads a non-safe
     * scheme itself.
     */
    private boolean handleUnsafeScheme(IWVWebView webView, String url) {

        try {

            notifyPageUrlChanged(webView.getUrl(), url);

            boolean back = handleH5FlowOut(context, webView.getUrl(), url);
            if (back && !isBlankPage(webView)) {
                container.invokeGoBackStep();
            }
        } catch (Exception exception) {
            KLog.errorWithThrowable("KLWeb", "WVQuanotoClientEvent", "shouldOverrideUrlLoadingInternal h5_flow_out error", exception);
        }
        return true;
    }

    public static boolean handleH5FlowOut(Context context, String webViewUrl, String url) {
        Map<String, String> mapKv = new HashMap<>();
        boolean forbidden = false;
        Intent intent = null;
        Throwable error = null;
        try {
            // The intent is limited to BROWSABLE with no explicit component or selector, so only
            // activities that accept links from a browser can receive it.
            Intent intentSecure = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent = intentSecure;
            intentSecure.addCategory("android.intent.category.BROWSABLE");
            intentSecure.setComponent(null);
            intentSecure.setSelector(null);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intentSecure.addFlags(268435456);
            }
            UrlParameterOrangeManager.H5FlowOutStrategy config = UrlParameterOrangeManager.matchFlowOutStrategy(intentSecure.getData());
            if (config != null) {
                mapKv.put("flowOutStrategy", JSON.toJSONString(config));
            }
            if (config != null && config.newTask) {
                intentSecure.addFlags(268435456);
            }
            // No matching strategy means the link is blocked. The method still returns true
            // because the URL was consumed.
            if (config == null) {
                forbidden = true;
                ToastUtils.showTextToast("当前跳出链接为不安全链接，已拦截！！！");
                return true;
            }
            // Allowed starts at once. Forbidden links, or a context that cannot host a dialog, are
            // blocked. Otherwise the user is asked, and the intent starts only from the dialog's
            // negative listener.
            if (config.allowed) {
                forbidden = false;
                context.startActivity(intentSecure);
            } else if (config.forbidden || !(context instanceof Activity)) {
                forbidden = true;
                ToastUtils.showTextToast("当前跳出链接为不安全链接，已拦截！！！");
            } else {
                ConfirmDialog dialog = DialogFactory2.INSTANCE.createSimpleDialog(context, "安全提示", "当前跳出链接为不安全链接，是否离开示例商城？", "取消", "离开");
                dialog.setNegativeListener(new BaseDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        context.startActivity(intentSecure);
                    }
                });
                dialog.show();
            }
            return true;
        } catch (Throwable e) {
            error = e;
            KLog.errorWithThrowable("KLWeb", "WVQuanotoClientEvent", "h5_flow_out handle error", e);
            return false;
        } finally {
            try {
                mapKv.put("webViewUrl", webViewUrl);
                mapKv.put("url", url);
                mapKv.put("forbidden", String.valueOf(forbidden));
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String scheme = data.getScheme();
                        // A missing scheme is recorded as an empty string.
                        String schemeValue = scheme;
                        if (scheme == null) {
                            schemeValue = "";
                        }
                        mapKv.put("scheme", schemeValue);
                    }
                }
                // The intent is null when parsing failed, and then no component fields are
                // tracked.
                ActivityInfo activityInfo = resolveActivityInfo(context, intent);
                if (activityInfo != null) {
                    mapKv.put("componentName", activityInfo.name);
                    mapKv.put("packageName", activityInfo.packageName);
                    mapKv.put("launchMode", String.valueOf(activityInfo.launchMode));
                    // Launch mode 1 is singleTop.
                    mapKv.put("isSingleTop", String.valueOf(activityInfo.launchMode == 1));
                }
                // only a failed flow-out reports its error message
                if (error != null) {
                    mapKv.put("error", error.getMessage());
                }
                Tracker.trackCustomEvent(SpmUtils.getPageSpmFromContext(context), "h5_flow_out", mapKv);
            } catch (Exception exception) {
                KLog.errorWithThrowable("KLWeb", "WVQuanotoClientEvent", "h5_flow_out track error", exception);
            }
        }
    }

    public static ActivityInfo resolveActivityInfo(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            // 65536 is MATCH_DEFAULT_ONLY, which matches how startActivity resolves implicit
            // intents.
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 65536);
            if (info != null) {
                return info.activityInfo;
            }
            return null;
        } catch (Throwable th) {
            KLog.errorWithThrowable("KLWeb", "WVQuanotoClientEvent", "get activity info error", th);
            return null;
        }
    }

    public int defaultPort = 80;


    @Override
    public WVEventResult onEvent(int i, WVEventContext eventContext, Object... args) {
        WVEventResult eventResult = new WVEventResult(false);
        IWVWebView webView = eventContext.webView;
        // Events from a web view in another container get a non-success result without being
        // handled here. A null web view is still handled.
        if (!(webView == null || isOwnContainer(webView._getContext()))) {
            return eventResult;
        }
        switch (i) {
            case 1001:
                recordPageStart(eventContext.url);
                onPageStarted(eventContext.webView, eventContext.url);
                break;
            case 1002:
                recordPageFinish(eventContext.url);
                onPageFinished(eventContext.webView, eventContext.url);
                break;
            case 1003:
                eventResult.isSuccess = shouldOverrideUrlLoading(eventContext.webView, eventContext.url);
                break;
            // Both codes share the interception path. Success is set only when a response exists.
            case 1004:
            case 1008:
                WVWrapWebResourceResponse shouldInterceptRequest = shouldInterceptRequest(eventContext.webView, eventContext.url);
                if (shouldInterceptRequest != null) {
                    eventResult.isSuccess = true;
                    eventResult.resultObj = shouldInterceptRequest;
                    break;
                }
                break;
            case 1005:
                // args must hold the error code as an Integer, then the description and the
                // failing URL as Strings.
                onReceivedError(eventContext.webView, ((Integer) args[0]).intValue(), (String) args[1], (String) args[2]);
                break;
            default:
                switch (i) {
                    case 20101:
                        notifyUrlChange(eventContext.webView, eventContext.url);
                        break;
                    case 20102:
                        notifyRefresh(eventContext.webView, eventContext.url);
                        break;
                    case 20103:
                        notifyProgress(((Integer) args[0]).intValue());
                        break;
                    case 20104:
                        notifyTitle((String) args[0]);
                        break;
                    // Unknown event codes return null instead of a result object.
                    default:
                        return null;
                }
        }
        return eventResult;
    }

    public void notifyUrlChange(IWVWebView webView, String url) {
        container.getWebViewLoadingLifeCycleDelegate().onUrlChanged(webView.getUrl(), url);
    }

    public void notifyProgress(int progress) {
        container.getWebViewLoadingLifeCycleDelegate().onProgressChanged(null, progress);
    }

    public void notifyTitle(String title) {
        container.getWebViewLoadingLifeCycleDelegate().onReceivedTitle(null, title);
    }

    public final void recordPageFinish(String url) {
        if (!TextUtils.isEmpty(url)) {
            Long start = pageStartTimes.get(url);
            if (start != null) {
                // For example, a start at 1000 ms and a finish at 1350 ms reports 350 ms.
                long cost = SystemClock.uptimeMillis() - start;
                WebViewTracker.reportUrlCost(url, cost);
                pageStartTimes.remove(url);
            }
        }
    }

    public final void recordPageStart(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The first start wins. A repeated start for the same URL before it finishes does not
            // reset the clock.
            Long current = pageStartTimes.get(url);
            if (current == null) {
                pageStartTimes.put(url, SystemClock.uptimeMillis());
            }
        }
    }

    public final boolean isTouchedByUser(IWVWebView webView) {
        return webView instanceof WebViewBridge && ((WebViewBridge) webView).isTouchByUser();
    }

    public void notifyRefresh(IWVWebView webView, String url) {
        container.getWebViewLoadingLifeCycleDelegate().onRefresh();
    }

    public void notifyPageUrlChanged(String referer, String url) {
        // javascript: URLs are not reported as page changes, while empty URLs still are.
        if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
            NetTracker.onDefaultEvent("webViewUrl", url);
            if (container != null && container.getWebViewLoadingLifeCycleDelegate() != null) {
                container.getWebViewLoadingLifeCycleDelegate().onUrlChanged(referer, url);
            }
        }
    }

    public final boolean isOwnContainer(Context context) {
        // Requires both a bridge-or-container type and identity with this client's container.
        return (context instanceof WebViewMessageBridge || context instanceof WebContainer) && context == container;
    }
}
