/*
 * Starts network requests for a web page before its WebView asks for them, and keeps the pending
 * results in static maps for later lookup. HTML prefetches are NSRContext objects keyed by host
 * plus path. Plain data requests are DataPrefetchContext objects keyed by their RequestInfo
 * string, and mtop requests are MtopPrefetchContext objects keyed by signature. Each prefetch
 * registers its context before the request goes out, so a reader can find it while the response is
 * still in flight. Callbacks or a background task then call setResponse on the stored context.
 */
package app.prefetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.klweb.nsr.NSRContext;
import com.quanoto.klweb.nsr.innermethod.InnerMethodParams;
import com.quanoto.klweb.nsr.model.MtopRequestInfo;
import com.quanoto.klweb.nsr.model.RequestInfo;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.NetUrlProcessor;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import account.AccountService;
import account.ServiceRegistry;

import app.util.AppContextHolder;

import app.web.innermethod.InnerMethod;
import app.web.innermethod.InnerMethodRegistry;

import js.bridge.JsResponses;

import app.startup.SecurityHelper;

import task.TaskExecutor;
import task.TaskRunnable;

import app.util2.ListUtils;

import app.share5.WebViewSettings;

import app.share5.WebUrlHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.log.KLog;

import app.log2.ErrorReporter;

import kotlinx.coroutines.GlobalScope;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class H5Prefetcher {

    /**
     * Keyed by host followed directly by path, so URLs that differ only in scheme or query share
     * one entry.
     */
    public static final Map<String, NSRContext> nsrContexts = new ConcurrentHashMap<>();

    /**
     * Keyed by RequestInfo.toString() and filled by prefetchData.
     */
    public static final Map<String, DataPrefetchContext> dataRequests = new HashMap<>();

    /**
     * Keyed by the signature of the resolved request; NsrPrefetchManager.expireStaleEntries drops
     * entries by their timestamp.
     */
    public static final Map<String, MtopPrefetchContext> mtopRequests = new HashMap<>();

    /**
     * 根据页面 URI 中的匹配参数填充数据请求中相应的参数。
     *
     */
    public static void applyUriParams(Uri uri, RequestInfo requestInfo) {
        // With no URI there are no placeholder values, so the parameters stay as configured.
        if (uri == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();

            List<String> segments = uri.getPathSegments();
            if (ListUtils.isNotEmpty(segments)) {
                // The last path segment, cut at its first dot, becomes $__id__; a path ending in
                // 12345.html yields 12345, and a segment with no dot is used whole.
                String id = segments.get(segments.size() - 1);
                if (!TextUtils.isEmpty(id) && id.indexOf('.') != -1) {
                    id = id.substring(0, id.indexOf('.'));
                }
                params.put("$__id__", id);
            }
            Set<String> names = uri.getQueryParameterNames();
            // Each query parameter becomes a $-prefixed placeholder holding its first value, e.g.
            // ?sku=9 gives $sku -> 9.
            for (String name : names) {
                params.put("$" + name, uri.getQueryParameter(name));
            }

            // Only values that exactly equal a placeholder name are replaced, e.g. {itemId:
            // "$__id__"} becomes {itemId: "12345"}; everything else is left unchanged.
            for (String parameter : requestInfo.params.keySet()) {
                String value = requestInfo.params.getString(parameter);
                if (params.containsKey(value)) {
                    requestInfo.params.put(parameter, params.get(value));
                }
            }
        } catch (Throwable e) {
            // Failures are reported and swallowed, so some parameters may already be replaced when
            // one occurs.
            ErrorReporter.upload(e);
        }
    }

    /**
     * 获取 url 对应的 NSRContext
     *
     */
    public static NSRContext getNsrContext(String url) {
        // Uses the same host + path key as putNsrContext; any error is logged and gives null.
        try {
            Uri uri = Uri.parse(url);
            return nsrContexts.get(uri.getHost() + uri.getPath());
        } catch (Throwable e) {
            KLog.errorFormatted("KLWeb", "H5PreFetcher", "get nsr context error: %s", e.getMessage());
            return null;
        }
    }

    /**
     * 获取 prefetch Html
     *
     */
    public static String getPrefetchHtml(String url) {
        try {
            Uri uri = Uri.parse(url);
            NSRContext context = nsrContexts.get(uri.getHost() + uri.getPath());
            KLog.debugFormatted("KLWeb", "H5PreFetcher", "getPreFetchHtml: %s", url);
            // Null when no prefetch was registered for this host and path.
            if (context != null) {
                return context.getHtmlData();
            } else {
                return null;
            }
        } catch (Throwable e) {
            KLog.errorFormatted("KLWeb", "H5PreFetcher", "getPrefetchHtml error: %s", e.getMessage());
            return null;
        }
    }

    /**
     * 获取 prefetch Html
     *
     */
    public static Response fetchPrefetchHtml(String url) {
        // Runs synchronously on the calling thread and registers no NSRContext; the caller owns
        // the returned Response and must close it, and null means any failure.
        OkHttpClient httpClient = QuanotoRequestEngine.copyClient();
        try {
            Map<String, String> requestHeader = WebUrlHelper.buildRequestParams(null);
            String combineUrl = WebUrlHelper.buildUrlWithParams(AppContextHolder.context, url, requestHeader);
            Request.Builder builder = new Request.Builder()
                    .url(combineUrl)
                    .addHeader("user-agent", WebViewSettings.getSavedUserAgent())
                    .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");

            // 侵染 header
            if (ServiceRegistry.getService(AccountService.class).isLogin() && WebUrlHelper.isInjectHost(combineUrl)) {
                Map<String, String> extraParams = WebUrlHelper.collectAppInfo();
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        // header() replaces an earlier value of the same name while addHeader()
                        // appends, so collected app info overrides defaults; entries with a null
                        // key or value are skipped.
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            Request request = builder.build();
            KLog.warnFormatted("KLWeb", "H5PreFetcher", "header=%s url=%s", request.headers().names(), combineUrl);
            Call call = httpClient.newCall(request);

            return call.execute();
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
        return null;
    }

    public static void dispatchMtopResult(MtopPrefetchContext context, ApiResult result) {
        // Only SUCCESS and ERROR complete the context; any other status leaves it unset, so a
        // waiting getResponse runs to its timeout.
        if (result.getStatus() == Status.SUCCESS) {
            context.setResponse((JSONObject) result.getData());
        } else if (result.getStatus() == Status.ERROR) {
            context.setResponse(JsResponses.failResult(result.getMessage()));
        }
    }

    /**
     * 请求别的域名
     */
    public static void prefetchData(Uri uri, RequestInfo requestInfo) {
        // 用 URI 中的参数填充 requestInfo 的参数
        applyUriParams(uri, requestInfo);
        KLog.debugFormatted("KLWeb", "H5PreFetcher", "data prefetch start: %s", JSON.toJSONString(requestInfo));
        // Host, path and method are all required; an incomplete RequestInfo is dropped before any
        // context is registered.
        if (TextUtils.isEmpty(requestInfo.host) || TextUtils.isEmpty(requestInfo.path) ||
                TextUtils.isEmpty(requestInfo.method)) {
            KLog.debug("KLWeb", "H5PreFetcher", "data prefetch request info invalid!");
            return;
        }
        RequestBuilder<JSONObject> requestBuilder = new RequestBuilder<>();
        requestBuilder.setMethod(requestInfo.host);
        requestBuilder.setDomain(requestInfo.path);
        if (requestInfo.headers != null) {
            requestBuilder.setParams(new HashMap<>(requestInfo.headers));
        }
        // Registered before sending so readers can block on it during the call; a later prefetch
        // with the same key replaces it.
        DataPrefetchContext context = new DataPrefetchContext();
        context.requestInfo = requestInfo;
        dataRequests.put(requestInfo.toString(), context);
        // 设置结果回调
        requestBuilder.setParser(new QuanotoResponseParser<JSONObject>() {
            @Override
            public QuanotoResponse<JSONObject> onParse(String responseString) {
                // The body is not parsed: it is wrapped as a string under "ret" with code 0, so
                // readers receive {ret: <body>}.
                QuanotoResponse<JSONObject> response = new QuanotoResponse<>();
                response.mCode = 0;
                JSONObject result = new JSONObject();
                result.put("ret", responseString);
                response.mResult = result;
                return response;
            }
        }).setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int errCode, String errMsg, Object errObj) {
                // Errors use the same {ret: <string>} shape, with ret holding a JSON string of
                // code, msg and extra, so readers handle both outcomes alike.
                JSONObject err = new JSONObject();
                err.put("code", errCode);
                err.put("msg", errMsg);
                err.put("extra", errObj);
                JSONObject result = new JSONObject();
                result.put("ret", JSON.toJSONString(err));
                // ready is set before setResponse, so it is already true when waiting readers
                // wake.
                context.ready = true;
                context.setResponse(result);
                KLog.debug("KLWeb", "H5PreFetcher", "data prefetch request error");
            }

            @Override
            public void onSuccess2(JSONObject object) {
                context.ready = true;
                context.setResponse(object);

                KLog.debug("KLWeb", "H5PreFetcher", "data prefetch request success");
            }
        });
        // Only GET and POST are sent; with any other method the context stays registered and
        // getResponse returns null after three seconds.
        if ("GET".equalsIgnoreCase(requestInfo.method)) {
            requestBuilder.putHeadersJson(requestInfo.params);
            new QuanotoRequestEngine().get(requestBuilder);
        } else if ("POST".equalsIgnoreCase(requestInfo.method)) {
            requestBuilder.setBody(requestInfo.params);
            new QuanotoRequestEngine().post(requestBuilder);
        }
    }

    /**
     * 异步请求 Html 内容
     *
     */
    public static void prefetchHtmlAsync(NSRContext context, String userAgent) {
        // Registered under host + path before the task is queued, so getNsrContext finds it before
        // any response exists.
        H5Prefetcher.putNsrContext(context.getUri().toString(), context);
        TaskExecutor.getInstance().submit(new TaskRunnable() {
            @Override
            public void run() {
                KLog.warn("KLWeb", "H5PreFetcher", "prefetch thread start");
                // Runs on the TaskExecutor pool; the response is handed to the context instead of
                // being returned.
                OkHttpClient httpClient = QuanotoRequestEngine.copyClient();
                try {
                    String prefetchUrl = context.getUri().toString();
                    prefetchUrl = NetUrlProcessor.processUrlSimple(prefetchUrl);
                    Map<String, String> requestHeader = WebUrlHelper.buildRequestParams(null);
                    String combineUrl = WebUrlHelper.buildUrlWithParams(AppContextHolder.context, prefetchUrl, requestHeader);
                    Request.Builder builder = new Request.Builder()
                            .url(combineUrl)
                            .addHeader("user-agent", userAgent)
                            .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                    // Cookies come from the WebView CookieManager for the final URL, matching what
                    // the page itself would send.
                    String cookie = CookieManager.getInstance().getCookie(combineUrl);
                    if (cookie != null) {
                        builder.addHeader("cookie", cookie);
                    }

                    // Security tokens are added only for hosts that isInjectHost accepts.
                    if (WebUrlHelper.isInjectHost(combineUrl)) {
                        builder.addHeader("umidToken", SecurityHelper.getUmidToken())
                                .addHeader("x-mini-wua", SecurityHelper.getWuaToken(combineUrl));
                    }

                    // 侵染 header
                    if (ServiceRegistry.getService(AccountService.class).isLogin() && WebUrlHelper.isInjectHost(combineUrl)) {
                        Map<String, String> extraParams = WebUrlHelper.collectAppInfo();
                        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                builder.header(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    Request request = builder.build();
                    KLog.warnFormatted("KLWeb", "H5PreFetcher", "header=%s url=%s", request.headers().names(), combineUrl);

                    Call call = httpClient.newCall(request);
                    Response response = call.execute();

                    KLog.warn("KLWeb", "H5PreFetcher", "prefetch thread end");
                    context.setResponse(response);

                } catch (IOException e) {
                    // Failures are only logged; setResponse is not called, so the registered
                    // context keeps no response.
                    KLog.errorFormatted("KLWeb", "H5PreFetcher", "prefetch IOException: %s", e.getMessage());
                } catch (Exception e) {
                    KLog.errorFormatted("KLWeb", "H5PreFetcher", "prefetch Exception: %s ", e.getMessage());
                }
            }
        });
    }

    /**
     * 请求 mtop 数据
     */
    public static void prefetchMtop(Uri uri, MtopRequestInfo requestInfo) {
        KLog.debugFormatted("KLWeb", "PreFetcher", "mtop data prefetch start: %s", JSON.toJSONString(requestInfo));
        // The api name is required; without it nothing is registered or sent.
        if (TextUtils.isEmpty(requestInfo.getApi())) {
            KLog.debug("KLWeb", "PreFetcher", "mtop data prefetch request info invalid!");
            return;
        }

        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(requestInfo.getApi(), requestInfo.getV());
        requestBuilder.setPost(true);

        Map<String, String> params = new HashMap<>();

        if (requestInfo.getData() != null && requestInfo.getData().size() > 0) {
            for (Map.Entry<String, String> entry : requestInfo.getData().entrySet()) {
                // A "$kl." value names an inner method: the rest is parsed as InnerMethodParams
                // JSON, the method is looked up and invoked with the page URI, and its result
                // becomes the value.
                if (entry.getValue().startsWith("$kl.")) {
                    InnerMethodParams methodParams = JSON.parseObject(entry.getValue().replace("$kl.", ""), InnerMethodParams.class);
                    InnerMethod innerMethod = InnerMethodRegistry.getInstance().findMethod(methodParams.getMethodName());

                    // An unknown method or a null result drops the key rather than sending the
                    // placeholder text.
                    if (innerMethod != null) {
                        String resultStr = innerMethod.invoke(methodParams, uri.toString());
                        if (resultStr != null) {
                            params.put(entry.getKey(), resultStr);
                        }
                    }
                    continue;
                }

                params.put(entry.getKey(), entry.getValue());
            }
        }

        // The signature of this rebuilt request, with resolved values, is the map key, so a reader
        // must derive its key from the same resolved data.
        MtopRequestInfo mtopRequestInfo = new MtopRequestInfo();
        mtopRequestInfo.setData(params);
        mtopRequestInfo.setApi(requestInfo.getApi());
        mtopRequestInfo.setV(requestInfo.getV());

        MtopPrefetchContext context = new MtopPrefetchContext();
        context.requestInfo = mtopRequestInfo;
        context.timestamp = System.currentTimeMillis();
        mtopRequests.put(mtopRequestInfo.generateSignatureKey(), context);
        // Observed with the process lifecycle owner, so delivery is not tied to any screen; each
        // emitted result goes to dispatchMtopResult.
        ApiCalls.observeRequest(requestBuilder.build(), JSONObject.class, GlobalScope.INSTANCE, params).observe(ProcessLifecycleOwner.get(), result -> {
            dispatchMtopResult(context, result);
        });
    }

    public static void putNsrContext(String url, NSRContext context) {
        // Null url or context is ignored; otherwise any entry with the same host + path is
        // replaced.
        if (url == null || context == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        nsrContexts.put(uri.getHost() + uri.getPath(), context);
    }

    public static void trackPrefetch(Context context, NSRContext nsrContext, String spm) {
        // Records a UT action on page nsr_track with spm as block and the page URL as url.
        TrackHelper.trackAction(context, new UTResponseAction().startBuild()
                .buildUTPageName("nsr_track")
                .buildUTBlock(spm)
                .buildUTKey("url", nsrContext.getUri().toString())
                .commit());
    }
}
