/*
 * Turns RequestBuilder settings into OkHttp calls on clients derived from one shared static
 * client, parses the replies with the builder's parser and hands results to ResponseCallback
 * implementations, either inline or on the main thread. A call goes execute → executeSync, which
 * builds the URL, headers, body and client, and then either blocks on call.execute and returns a
 * QuanotoResponse or enqueues with createCallback. Both paths end in handleResponse or
 * handleFailure, which also copy timings into KLNetStatistics from the NetTrackModel carried as
 * the request tag. An instance keeps per-request state in fields (call, response, callback,
 * netTrackModel, canceled), and cancel() stays in force until resetCanceled(). A separate Rx path
 * (get, create) passes requests to NetRequests as single-result Observables.
 */
package com.quanoto.modules.net;

import android.os.SystemClock;
import android.text.TextUtils;

import app.util2.ListUtils;
import app.util2.MapUtils;

import com.quanoto.base.data.DiskCache;
import com.quanoto.R;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.net.httpdns.HttpDnsManager;
import com.quanoto.modules.net.openTracing.KLNetStatistics;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoNetworkAbilitySpan;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.SpanContext;

import task.DelayedTask;
import task.RunnableTask;


import com.quanoto.modules.net.annotation.Field;
import com.quanoto.modules.net.annotation.Get;
import com.quanoto.modules.net.annotation.Host;
import com.quanoto.modules.net.annotation.Post;
import com.quanoto.modules.net.annotation.Query;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log.KLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import task.TaskExecutor;
import task.TaskRunnable;

import app.util.AppContextHolder;
import app.util.UrlUtils;

/**
 * Builds and executes OkHttp requests, parses the responses and dispatches the results to callbacks.
 */
public class QuanotoRequestEngine {

    /**
     * These four messages are resolved once, when the class loads, so AppContextHolder must
     * already hold the application context before anything touches this class.
     */
    public static final String networkErrorMsg = AppContextHolder.getAppContext().getResources().getString(R.string.error_no_network);
    public static final String serviceBusyMsg = AppContextHolder.getAppContext().getResources().getString(R.string.error_service);
    public static final String loginExpiredMsg = AppContextHolder.getAppContext().getResources().getString(R.string.error_session);
    public static final String parseErrorMsg = AppContextHolder.getAppContext().getResources().getString(R.string.error_parse);

    public static boolean enabled = true;
    public static volatile boolean cacheEnabled = true;
    /**
     * Set while the launch requests run; each call copies it into its NetTrackModel when it starts.
     */
    public static volatile boolean enableRequestCache = false;

    /**
     * Every client the engine uses comes from this one through newBuilder, so each shares its
     * interceptors, DNS resolver, event listener and TaskExecutor-backed dispatcher.
     */
    public static final OkHttpClient sClient;
    public static final Object sLock = new Object();
    /**
     * Volatile because cancel() may run on another thread than executeSync, which reads the flag
     * both before building the call and again just before executing it.
     */
    public volatile boolean canceled;
    /**
     * Holds the most recent HTTP response, set in executeSync and handleResponse.
     * getResponseHeaders reads it, and it is null until a response arrives.
     */
    public Response response;
    public Call call;

    /**
     * Points at the tag of the latest handled call; updateTrackError writes app error codes into
     * it during parsing.
     */
    public NetTrackModel netTrackModel;

    /**
     * The callback for the pending enqueued request. createCallback's handlers read it at dispatch
     * time and clear it afterwards.
     */
    public ResponseCallback callback;

    public String requestUrl;

    /**
     * Installed as the shared client's Dns. It prefers addresses from HttpDnsManager and uses the
     * system resolver only when that list is empty.
     */
    public static class DnsResolver implements Dns {

        public DnsResolver() {
        }

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            // The resolved list goes to reportDnsResult before any conversion, so the debug report
            // sees the raw strings.
            List<String> ips = HttpDnsManager.getInstance().resolveIps(host);
            reportDnsResult(host, ips);
            List<InetAddress> result;
            if (!ListUtils.isEmptyCollection(ips)) {
                result = new ArrayList<>();
                for (String ip : ips) {
                    try {
                        InetAddress address = InetAddress.getByName(ip);
                        // getByName on an IP literal parses it without a lookup. getByAddress then
                        // attaches the requested host name to the raw bytes. An entry that fails
                        // to parse is logged and skipped, so the result can be shorter than the
                        // list.
                        result.add(InetAddress.getByAddress(host, address.getAddress()));
                    } catch (Exception e) {
                        KLog.errorWithThrowable("Net", "QuanotoRequestEngine", "Faield to parse ip to inetaddr ", e);
                    }
                }
                NetTracker.trackHttpDns(host, false);
            } else {
                // The second trackHttpDns argument is true only on this system-resolver branch.
                result = Dns.SYSTEM.lookup(host);
                NetTracker.trackHttpDns(host, true);
            }
            return result;
        }
    }

    static {
        // These defaults apply to every request unless buildClient overrides them: 15 s each for
        // read, connect and write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //链接超时
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        HttpInterceptors.addInterceptors(builder);
        builder.retryOnConnectionFailure(true);
        // 加了 Dispatcher 之后 OkHttp 的线程将受 TaskExecutor 的管理
        builder.dispatcher(new Dispatcher(TaskExecutor.getInstance().getExecutorService()));
        builder.dns(new DnsResolver());
        builder.eventListener(new EventSubscriberJ());
        sClient = builder.build();
    }

    /**
     * Returns at once in release builds or when there are no addresses.
     */
    public static void reportDnsResult(String host, List<String> ips){
        // 只有Debug包才处理
        if (!AppContextHolder.isDebuggable()) {
            return;
        }
        if(ListUtils.isEmptyCollection(ips)) {
            return;
        }
        for (String ip : ips) {

        }
    }

    public static OkHttpClient copyClient() {
        // Gives an independent client with the same configuration; newBuilder shares the
        // connection pool and dispatcher with sClient.
        return sClient.newBuilder().build();
    }

    /**
     * Returns a new client, so the client passed in keeps its redirect setting.
     */
    public static OkHttpClient disableRedirects(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.followRedirects(false);
        return builder.build();
    }

    /**
     * Recovers the NetTrackModel that executeSync stored as the request's untyped tag. It returns
     * null for a missing call or request, or when the tag is some other object.
     */
    public static NetTrackModel getTrackModel(Call call) {
        if(call == null) {
            return null;
        }
        Request request = call.request();
        if(request == null) {
            return null;
        }
        Object tag = request.tag();
        if(tag instanceof NetTrackModel) {
            return (NetTrackModel) tag;
        }
        return null;
    }

    /**
     * Static so the main-thread task can run it without the engine. It stamps rspCbStart and
     * rspCbEnd around the user code. AbstractResponseCallback gets the flag variant, because its
     * plain onError is a final no-op.
     */
    public static <T> void dispatchErrorCallback(KLNetStatistics statistics, ResponseCallback<T> callback, int code,
            String msg, Object extra, boolean fromCache) {
        if(statistics != null) {
            statistics.rspCbStart = System.currentTimeMillis();
        }
        if (callback instanceof AbstractResponseCallback) {
            ((AbstractResponseCallback<T>) callback).onErrorWithFlag(code, msg, extra, fromCache);
        } else {
            callback.onError(code, msg, extra);
        }
        if(statistics != null) {
            statistics.rspCbEnd = System.currentTimeMillis();
        }
    }

    /**
     * The success counterpart of dispatchErrorCallback. AbstractResponseCallback makes onSuccess2
     * a final no-op, so it must be reached through onSuccessWithFlag.
     */
    public static <T> void dispatchSuccessCallback(KLNetStatistics statistics, ResponseCallback<T> callback, T data,
            boolean fromCache) {
        if(statistics != null) {
            statistics.rspCbStart = System.currentTimeMillis();
        }
        if (callback instanceof AbstractResponseCallback) {
            ((AbstractResponseCallback<T>) callback).onSuccessWithFlag(data, fromCache);
        } else {
            callback.onSuccess2(data);
        }
        if(statistics != null) {
            statistics.rspCbEnd = System.currentTimeMillis();
        }
    }

    /**
     * A cancelled engine returns null without validating. With showLoading set, the whole of
     * executeSync moves to a TaskExecutor worker and the caller gets null; the result then arrives
     * only through the callback.
     */
    public <T> QuanotoResponse<T> execute(final RequestBuilder<T> request) {
        if (canceled) {
            return null;
        }
        // Throws IllegalStateException for a null builder, no URL parts, or no verb in
        // request.url.
        validate(request);

        this.callback = request.callback;
        if (request.showLoading) {
            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    executeSync(request);
                }
            });
            return null;
        }

        return executeSync(request);
    }

    /**
     * Builds and sends one request. Only the blocking branch returns a response, and that branch
     * does not call the callback itself, except for the -90004 parameter errors and any cached
     * replay started by handleFailure.
     */
    public final <T> QuanotoResponse<T> executeSync(RequestBuilder<T> request) {
        // Missing maps become empty ones so that the common parameters and headers below can be
        // merged without null checks.
        if (request.params == null) {
            request.params = new HashMap<>();
        }

        if (request.headers == null) {
            request.headers = new HashMap<>();
        }

        FalcoTracer tracer = FalcoGlobalTracer.get();
        KLNetStatistics statistics = new KLNetStatistics();
        if (tracer != null) {
            // 创建Span
            FalcoTracer.FalcoSpanBuilder builder = tracer.buildSpan("klnet", null);
            // A tracing span, and with it any later reportStatistics output, exists only when a
            // tracer is installed and formParams is non-empty. The formParams may carry a parent
            // span context.
            if (request.formParams != null && !request.formParams.isEmpty()) {
                // 提取Map中的Context
                SpanContext spanContext = tracer.extractMapToContext(request.formParams);
                if (spanContext != null) {
                    // 将Context加入到Span的构造过程中
                    builder.asChildOf(spanContext);
                }
                FalcoNetworkAbilitySpan span = builder.startNetworkAbilitySpan();
                if (span != null) {
                    statistics.openTraceSpan = span;
                    FalcoNetworkAbilitySpan.API_NAME.set(span, !TextUtils.isEmpty(request.trackPath) ? request.trackPath
                            : !TextUtils.isEmpty(request.domain) ? request.domain : "");
                }
            }
        }
        statistics.bizReqStart = System.currentTimeMillis();
        request.statistics = statistics;

        // The params map becomes the HTTP headers of the request (see toHeaders below), so common
        // params are sent as headers.
        request.params.putAll(RequestHelper.getCommonParams());

        MapUtils.addCommonParams(request.headers);

        String url;
        // The URL string is request.method followed by request.domain when domain is set. For
        // example, method "a" and domain "/b" give "a/b". That string then goes through
        // appendParams with the headers map and through addHttps.
        if (TextUtils.isEmpty(request.domain)) {
            url = UrlUtils.addHttps(UrlUtils.appendParams(request.method, request.headers));
        } else {
            url = UrlUtils.addHttps(UrlUtils.appendParams(request.method + request.domain, request.headers));
        }

        // cacheResponse and loadCachedResponse build their key from request.domain, so whatever
        // setDomain stores here shapes the cache key.
        request.setDomain(url);

        requestUrl = url;

        if (TextUtils.isEmpty(url)) {
            // The showError flag is passed on as dispatchError's async flag. True posts the
            // callback to the main thread; false runs it on the current thread.
            dispatchErrorCode(-90004, "参数不正确", null, request.callback, request.showError, request.statistics, false);
            reportStatistics(request.statistics, false);
            return null;
        }

        RequestBody requestBody = buildBody(request);

        Request okRequest;
        NetTrackModel trackModel = new NetTrackModel();
        trackModel.appTrack = true;
        try {
            // request.url holds the HTTP verb. Request.Builder.method throws for a GET with a body
            // or a POST without one, which buildBody avoids by returning null only for GET. Any
            // such throw lands in the catch below.
            okRequest = new Request.Builder()
                    .method(request.url, requestBody)
                    .headers(RequestHelper.toHeaders(request.params))
                    .tag(trackModel)
                    .tag(RequestOptions.class, request.options)
                    .url(url).build();
        } catch (Exception e) {
            e.printStackTrace();
            ResponseCallback<T> callback = request.callback;
            // Unlike the empty-URL case above, a builder failure is reported only when a callback
            // is set.
            if (callback != null) {
                dispatchErrorCode(-90004, "参数不正确", null, callback, request.showError, request.statistics, false);
                reportStatistics(request.statistics, false);
            }
            return null;
        }

        // Cache-enabled requests use a client with AbilityInterceptor and no redirects. They skip
        // buildClient's per-request timeouts and chooseClient.
        if (request.cacheEnabled) {
            OkHttpClient.Builder builder = sClient.newBuilder();
            builder.addInterceptor(new AbilityInterceptor());
            builder.followRedirects(false);
            call = builder.build().newCall(okRequest);
        } else {
            OkHttpClient client = buildClient(request, chooseClient(sClient, request.needLogin));
            call = client.newCall(okRequest);
        }

        // Enqueued calls return null here; createCallback later delivers the outcome to the
        // engine's callback field.
        if (request.showLoading) {
            call.enqueue(createCallback(request));
            return null;
        }

        // The second check covers a cancel() that arrived while the call was being built: cancel()
        // only stops a call that already exists.
        if (canceled) {
            return null;
        }

        try {
            response = call.execute();
            QuanotoResponse<T> result = handleResponse(call, response, request);
            reportStatistics(request.statistics, result != null && result.isSuccessful());
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            reportStatistics(request.statistics, false);
            QuanotoResponse<T> quanotoResponse = new QuanotoResponse<>();
            // The code is -90008 for cancellation or a closed socket and -90006 otherwise. The
            // message is always the network error text.
            quanotoResponse.mCode = handleFailure(call, exception, request);
            quanotoResponse.mMsg = networkErrorMsg;
            return quanotoResponse;
        } finally {
            // The shared response field is closed whether parsing succeeded or not.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }

    /**
     * Sends the request as a POST with a JSON body. String-map params given with setParams(Map)
     * become the body when no other body was set; results arrive through the builder's callback.
     */
    public <T> void sendRequest(RequestBuilder<T> request) {
        if (request == null) {
            return;
        }
        // Params move into the body only when no body was set. Params is then cleared so
        // executeSync does not also send the map as headers; it recreates an empty map.
        if (request.body == null && request.params != null) {
            request.body = request.params;
            request.params = null;
        }
        post(request);
    }

    public <T> void put(RequestBuilder<T> request) {
        // put, delete, get and post only write the verb into request.url, which executeSync passes
        // to Request.Builder.method.
        setRequestMethod(request, "PUT");
        execute(request);
    }

    public <T> void delete(RequestBuilder<T> request) {
        setRequestMethod(request, "DELETE");
        execute(request);
    }

    public <T> void get(RequestBuilder<T> request) {
        setRequestMethod(request, "GET");
        execute(request);
    }

    /**
     * Replays a stored body to the callback on a worker thread. Requests that are not cacheable or
     * have no domain are ignored.
     */
    public final <T> void loadCachedResponse(final RequestBuilder<T> request) {
        if (request == null || !request.cacheable || TextUtils.isEmpty(request.domain)) {
            return;
        }
        TaskExecutor.getInstance().submit(new RunnableTask(new TaskRunnable() {
            @Override
            public void run() {
                // The key must match cacheResponse: domain plus tag.toString(). For domain "d"
                // with tag 7, the key is "d7".
                String key = request.domain;
                if (request.tag != null) {
                    key += request.tag.toString();
                }
                String body = DiskCache.getInstance().getString(key);
                if (TextUtils.isEmpty(body)) {
                    // An empty cache still reaches the callback, with null data and fromCache
                    // true. A stored body that fails to parse or is unsuccessful dispatches
                    // nothing.
                    dispatchResult(request.callback, null, request.showError, null, true);
                    return;
                }
                QuanotoResponse<T> response = parseBody(request, body, true);
                if (response != null && response.isSuccessful()) {
                    dispatchResult(request.callback, response.mResult, request.showError, null, true);
                }
            }
        }, null));
    }

    public Map<String, List<String>> getResponseHeaders() {
        if (response == null) {
            return null;
        }

        // Returns the headers of the last response this engine handled, not necessarily the one
        // from the most recent call.
        return response.headers().toMultimap();
    }

    /**
     * The cache replay starts first, so a cacheable request's callback may receive cached data as
     * well as the error code it returns.
     */
    public final <T> int handleFailure(Call call, Exception exception, RequestBuilder<T> request) {
        loadCachedResponse(request);
        NetTrackModel trackModel = getTrackModel(call);
        netTrackModel = trackModel;
        if(trackModel != null && request.statistics != null) {
            // interceptorTime is treated as a SystemClock.uptimeMillis reading and shifted to
            // wall-clock time by the current offset. With uptime 5,000, wall clock 1,000,000 and
            // interceptorTime 4,900, the result is 999,900.
            request.statistics.bizReqProcessStart = trackModel.interceptorTime + (System.currentTimeMillis() - SystemClock.uptimeMillis());
            request.statistics.bizRspProcessStart = trackModel.respProcessStart;
            request.statistics.serviceRT = trackModel.endTime - trackModel.startTime;
        }
        int code;
        // OkHttp reports a cancelled call with an IOException whose message contains "Canceled",
        // which maps to -90008. Any other failure, including a null message, maps to -90006.
        if (exception.getMessage() != null && (exception.getMessage().contains("Canceled") || exception.getMessage().contains("Socket closed"))) {
            code = -90008;
        } else {
            code = -90006;
        }

        NetTracker.trackNetRequest(netTrackModel);
        return code;
    }

    public final <T> QuanotoResponse<T> handleResponse(Call call, Response httpResponse, RequestBuilder<T> request) throws IOException {
        NetTrackModel trackModel = getTrackModel(call);
        netTrackModel = trackModel;
        response = httpResponse;
        if(trackModel != null && request.statistics != null) {
            request.statistics.bizReqProcessStart = trackModel.interceptorTime + (System.currentTimeMillis() - SystemClock.uptimeMillis());
            request.statistics.bizRspProcessStart = trackModel.respProcessStart;
            request.statistics.serviceRT = trackModel.endTime - trackModel.startTime;
        }
        QuanotoResponse<T> quanotoResponse;
        if (request.parser != null) {
            request.parser.mCall = call;
        }

        // Only 2xx replies with a body are parsed. The raw body is cached when the request is
        // cacheable, even if the parsed code signals an application error.
        if (httpResponse.isSuccessful() && httpResponse.body() != null) {
            String body = httpResponse.body().string();
            quanotoResponse = parseBody(request, body, false);
            cacheResponse(request, body);
        } else {
            String msgResId = networkErrorMsg;
            // 处理更多的 http 错误码
            if (401 == httpResponse.code()) {
                String url = null;
                if(call != null && call.request() != null && call.request().url() != null) {
                    url = call.request().url().toString();
                }
                // 日志上报的请求不走登录处理
                if(url != null && !url.contains("log-collector.example")) {
                    handleUnauthorized();
                }
                msgResId = loginExpiredMsg;
            } else {
                // 419, 420 and 421 show the service-busy text. Every other non-2xx code keeps the
                // network error text.
                switch (httpResponse.code()) {
                    case 419:
                    case 420:
                    case 421:
                        msgResId = serviceBusyMsg;
                        break;

                    default:
                        break;
                }
            }

            quanotoResponse = new QuanotoResponse<>();
            // useHttpCode marks that mCode carries the HTTP status rather than an application
            // code.
            quanotoResponse.useHttpCode = true;
            quanotoResponse.mCode = httpResponse.code();
            quanotoResponse.mMsg = msgResId;
        }
        NetTracker.trackNetRequest(netTrackModel);
        return quanotoResponse;
    }

    public <T> void post(RequestBuilder<T> request) {
        setRequestMethod(request, "POST");
        execute(request);
    }

    @Deprecated
    public <T> void postLegacy(String method, String domain, Map<String, String> params, Map<String, String>
            fromParams, String contentType, QuanotoResponseParser<T> parser, ResponseCallback<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<T>();
        builder.method = method;
        builder.domain = domain;
        builder.headers = params;
        builder.params = fromParams;
        builder.contentType = contentType;
        builder.parser = parser;
        builder.body = params;
        builder.callback = callback;
        builder.url = "POST";
        post(builder);
    }

    public final <T> void dispatchError(final ResponseCallback<T> callback, int
            code, String msg, Object extra, boolean async, KLNetStatistics statistics, boolean fromCache) {
        if (callback == null) {
            return;
        }
        if(statistics != null) {
            statistics.rspCbDispatch = System.currentTimeMillis();
        }
        if (async) {
            // DelayedTask wraps the static dispatcher so only the captured arguments, not engine
            // fields, are read when it runs on the main thread.
            TaskExecutor.getInstance().postToMainThread(new DelayedTask(
                    () -> dispatchErrorCallback(statistics, callback, code, msg, extra, fromCache),
                    null));
        } else {
            if(statistics != null) {
                statistics.rspCbStart = System.currentTimeMillis();
            }
            if (callback instanceof AbstractResponseCallback) {
                ((AbstractResponseCallback<T>) callback).onErrorWithFlag(code, msg, extra, fromCache);
            } else {
                callback.onError(code, msg, extra);
            }
            if(statistics != null) {
                statistics.rspCbEnd = System.currentTimeMillis();
            }
        }
    }

    @Deprecated
    public <T> void postLegacyWithData(String method, String domain, Map<String, String> params, Object
            data, String contentType, QuanotoResponseParser<T> parser, ResponseCallback<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<T>();
        builder.method = method;
        builder.domain = domain;
        builder.params = params;
        builder.contentType = contentType;
        builder.parser = parser;
        builder.body = data;
        builder.callback = callback;
        builder.url = "POST";
        post(builder);
    }

    /**
     * Success counterpart of dispatchError, with the same null-callback and threading rules; data
     * may be null for an empty cache replay.
     */
    public final <T> void dispatchResult(final ResponseCallback<T> callback, final T data, boolean async, KLNetStatistics statistics, boolean fromCache) {
        if (callback == null) {
            return;
        }
        if(statistics != null) {
            statistics.rspCbDispatch = System.currentTimeMillis();
        }
        if (async) {
            TaskExecutor.getInstance().postToMainThread(new DelayedTask(
                    () -> dispatchSuccessCallback(statistics, callback, data, fromCache),
                    null));
        } else {
            if(statistics != null) {
                statistics.rspCbStart = System.currentTimeMillis();
            }
            if (callback instanceof AbstractResponseCallback) {
                ((AbstractResponseCallback<T>) callback).onSuccessWithFlag(data, fromCache);
            } else {
                callback.onSuccess2(data);
            }
            if(statistics != null) {
                statistics.rspCbEnd = System.currentTimeMillis();
            }
        }
    }

    /**
     * POSTs body as JSON to host + path, tracked under trackPath.
     */
    public <T> void requestGateway(String host, String path, Object body, String trackPath,
            QuanotoResponseParser<T> parser, ResponseCallback<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<T>();
        builder.setHost(host).setPath(path).setParams(body).setTrackPath(trackPath)
                .setParser(parser).setCallback(callback);
        post(builder);
    }

    /**
     * query goes into the URL; without a body the request is a GET, with one a JSON POST.
     */
    public <T> void requestApi(String host, String path, Map<String, String> query, Object body,
            String trackPath, QuanotoResponseParser<T> parser, ResponseCallback<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<T>();
        builder.setHost(host).setPath(path).setHeaders(query).setParams(body).setTrackPath(trackPath)
                .setParser(parser).setCallback(callback);
        if (body == null) {
            get(builder);
        } else {
            post(builder);
        }
    }

    /**
     * Raw-typed entry point. Any verb other than exactly "POST", including PUT, DELETE or null, is
     * sent as a GET.
     */
    public void request(RequestBuilder request) {
        if (request == null) {
            return;
        }
        if ("POST".equals(request.url)) {
            post(request);
        } else {
            get(request);
        }
    }

    public final <T> void dispatchErrorCode(int code, String msg, Object extra, ResponseCallback<T> callback, boolean showError, KLNetStatistics statistics, boolean fromCache) {
        // For 401, the message is replaced with the login-expired text and the extra is dropped.
        if (401 == code) {
            dispatchError(callback, 401, loginExpiredMsg, null, showError, statistics, fromCache);
        } else {
            dispatchError(callback, code, msg, extra, showError, statistics, fromCache);
        }
    }

    /**
     * A cached read returns null for an empty body or a parse exception. A live read turns any
     * exception into code -90002 with the parse error text.
     */
    public final <T> QuanotoResponse<T> parseBody(RequestBuilder<T> request, String body, boolean fromCache) {
        if(fromCache && TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            QuanotoResponse<T> response;
            if (request.parser != null) {
                response = request.parser.onParse(body);
                updateTrackError(response, fromCache);
            } else {
                // With no parser set, nullParser is used, so a reply is still parsed and checked
                // for an error code.
                response = ResponseParsers.<T>nullParser().onParse(body);
                updateTrackError(response, fromCache);
            }
            return response;
        } catch (Exception e) {
            if(fromCache) {
                return null;
            }
            e.printStackTrace();
            QuanotoResponse<T> quanotoResponse = new QuanotoResponse<>();
            quanotoResponse.mCode = -90002;
            quanotoResponse.mMsg = parseErrorMsg;
            return quanotoResponse;
        }
    }

    /**
     * Only negative codes reach the track model; for example JsonResponseParser fills mMsg only in
     * that case. Zero and positive codes leave it untouched.
     */
    public final <T> void updateTrackError(QuanotoResponse<T> response, boolean fromAbility) {
        int appCode;
        String appErrMsg;
        if(response.mCode < 0) {
            appCode = response.mCode;
            appErrMsg = response.mMsg;
            NetTrackModel.updateAppCode(netTrackModel, appCode);
            NetTrackModel.updateAppFailMsg(netTrackModel, appErrMsg);
        }
    }

    /**
     * Overwrites any earlier entry under the same domain-plus-tag key that loadCachedResponse
     * reads.
     */
    public final <T> void cacheResponse(RequestBuilder<T> request, String body) {
        if (request == null || !request.cacheable) {
            return;
        }

        String key = request.domain;
        if (request.tag != null) {
            key += request.tag.toString();
        }
        DiskCache.getInstance().putString(key, body);
    }

    public final <T> Callback createCallback(final RequestBuilder<T> request) {
        this.callback = request.callback;
        // Each handler reports statistics and then nulls the callback field. dispatchError and
        // dispatchResult ignore a null callback, so a second delivery does nothing.
        return new CookieSavingCallback() {
            @Override
            public void onError(Call call, Exception exception) {
                // Network failures always show the network error text; the code from handleFailure
                // separates cancellation (-90008) from other errors (-90006).
                int code = handleFailure(call, exception, request);

                dispatchErrorCode(code, networkErrorMsg, null, QuanotoRequestEngine.this.callback, request.showError, request.statistics, false);
                reportStatistics(request.statistics, false);
                QuanotoRequestEngine.this.callback = null;
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                QuanotoResponse<T> quanotoResponse = handleResponse(call, response, request);
                if (quanotoResponse != null && quanotoResponse.isSuccessful()) {
                    dispatchResult(QuanotoRequestEngine.this.callback, quanotoResponse.mResult, request.showError, request.statistics, false);
                    reportStatistics(request.statistics, true);
                } else if (quanotoResponse != null && !quanotoResponse.isSuccessful()) {
                    dispatchError(QuanotoRequestEngine.this.callback, quanotoResponse.mCode, quanotoResponse.mMsg, quanotoResponse.mExtra, request.showError, request.statistics, false);
                    reportStatistics(request.statistics, false);
                } else {
                    // Only a null from handleResponse reaches this branch; it is reported as a
                    // parse error, -90002.
                    dispatchError(QuanotoRequestEngine.this.callback, -90002, parseErrorMsg, null, request.showError, request.statistics, false);
                    reportStatistics(request.statistics, false);
                }
                QuanotoRequestEngine.this.callback = null;
            }
        };
    }

    public final void handleUnauthorized() {
        // Called only from handleResponse on an HTTP 401.
        NetSession.INSTANCE.logout();
    }

    public final OkHttpClient buildClient(RequestBuilder request, OkHttpClient client) {
        // maxAge sets the connect timeout and sortIndex the read timeout, both in milliseconds,
        // and only when positive. For example, maxAge 3000 with sortIndex 0 gives a 3 s connect
        // timeout and keeps the 15 s read timeout. When both are zero or below, the same client is
        // returned without building a new one.
        if (request.maxAge > 0 || request.sortIndex > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (request.maxAge > 0) {
                builder.connectTimeout(request.maxAge, TimeUnit.MILLISECONDS);
            }
            if (request.sortIndex > 0) {
                builder.readTimeout(request.sortIndex, TimeUnit.MILLISECONDS);
            }
            return builder.build();
        } else {
            return client;
        }
    }

    public final RequestBody buildBody(RequestBuilder request) {
        if (request == null) {
            // A null request yields an empty form body rather than null.
            return new FormBody.Builder().build();
        }

        // GET must carry no body, or Request.Builder.method throws; the check ignores case.
        if ("GET".equalsIgnoreCase(request.url)) {
            return null;
        }

        // retryCount 2 selects RequestHelper.toRequestBody. Every other value sends the body as
        // JSON.
        if (2 == request.retryCount) {
            return RequestHelper.toRequestBody(request.body);
        }

        return RequestHelper.toJsonBody(request.body);
    }

    /**
     * Does nothing unless executeSync attached a span. Every timestamp is pushed to the span
     * before finish marks it "succeed" or "failed".
     */
    public final void reportStatistics(KLNetStatistics statistics, boolean success) {
        if(statistics == null) {
            return;
        }
        Object span = statistics.openTraceSpan;
        if(span instanceof FalcoNetworkAbilitySpan) {
            FalcoNetworkAbilitySpan abilitySpan = (FalcoNetworkAbilitySpan) span;
            abilitySpan.requestStart(statistics.bizReqStart);
            abilitySpan.requestProcessStart(statistics.bizReqProcessStart);
            abilitySpan.responseProcessStart(statistics.bizRspProcessStart);
            abilitySpan.callbackDispatch(statistics.rspCbDispatch);
            abilitySpan.callbackStart(statistics.rspCbStart);
            abilitySpan.callbackEnd(statistics.rspCbEnd);
            abilitySpan.serverRT(statistics.serviceRT);
            abilitySpan.finish(success ? "succeed" : "failed");
        }
    }

    public static OkHttpClient.Builder newClientBuilder() {
        return sClient.newBuilder();
    }

    public static OkHttpClient chooseClient(OkHttpClient client, boolean needLogin) {
        // Clients for requests that need login keep following redirects. Others get a fresh client
        // with redirects off on each call.
        if (needLogin) {
            return client;
        }

        return disableRedirects(client);
    }

    @Deprecated
    public <T> void getLegacy(String url, Map<String, String> header, Object params, QuanotoResponseParser<T> parser, ResponseCallback<T> callback) {
        getLegacyWithType(url, header, params, null, parser, callback);
    }

    @Deprecated
    public <T> void getLegacyWithType(String url, Map<String, String> header, Object params, String contentType, QuanotoResponseParser<T> parser, ResponseCallback<T> callback) {
        // Both legacy getters go through postLegacyWithData, so they are sent as POSTs to the SP
        // host. url becomes the path, header becomes the params (HTTP headers) and params becomes
        // the body.
        postLegacyWithData(ApiHosts.getSpHost(), url, header, params, contentType, parser, callback);
    }

    /**
     * A null request or a null method leaves request.url unchanged, and validate will then reject
     * a missing verb.
     */
    public final <T> void setRequestMethod(RequestBuilder<T> request, String method) {
        if (request == null) {
            return;
        }

        if (method == null) {
            return;
        }

        request.url = method;
    }

    public void cancel() {
        // The flag is set before the call is checked, so a request that has not built its call yet
        // still stops. The flag stays set, and every later execute returns null until
        // resetCanceled is called.
        canceled = true;
        if (call == null) {
            return;
        }

        try {
            // Any error from cancelling is printed and swallowed, so cancel() never throws.
            call.cancel();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void validate(RequestBuilder request) {
        if (request == null) {
            throw new IllegalStateException("QuanotoRequestEngine" + ".QuanotoRequestBuilder is null, you must pass a non-null builder");
        }

        // Either request.method or request.domain must be non-empty, since the URL is built from
        // the two.
        if (TextUtils.isEmpty(request.method) && TextUtils.isEmpty(request.domain)) {
            throw new IllegalStateException("host and path are all null.");
        }

        if (TextUtils.isEmpty(request.url)) {
            throw new IllegalStateException("request method are null, method can be GET PUT POST DELETE.");
        }
    }

    public void resetCanceled() {
        this.canceled = false;
    }

    public interface ResponseCallback<T> {

        /** The engine calls onSuccess2; callbacks written with onSuccess or onResponseSuccess get it there. */
        default void onSuccess2(final T response) {
            onSuccess(response);
        }

        default void onSuccess(T response) {
            onResponseSuccess(response);
        }

        default void onResponseSuccess(T response) {
        }

        /**
         * Codes seen here include -90002 (parse failure), -90004 (bad parameters), -90006 (network
         * failure), -90008 (cancelled or closed socket), and HTTP statuses when useHttpCode is
         * set.
         */
        void onError(final int code, String message, final Object extra);
    }

    /**
     * The callback type the screens implement; it is a ResponseCallback, so the engine dispatches
     * it the same way.
     */
    public interface ApiCallback<T> extends ResponseCallback<T> {
    }

    /**
     * A ResponseCallback written with onSuccess and one of onFail / onFailure / onError. The engine
     * calls onSuccess2 and onError; by default onSuccess2 hands on to onSuccess, and onError to
     * onFail, which hands on to onFailure, so whichever of the three a callback overrides is
     * reached.
     */
    public interface NetCallback<T> extends ResponseCallback<T> {

        void onSuccess(T data);

        @Override
        default void onSuccess2(T response) {
            onSuccess(response);
        }

        @Override
        default void onError(int code, String message, Object extra) {
            onFail(code, message, extra);
        }

        default void onFail(int code, String message, Object extra) {
            onFailure(code, message, extra);
        }

        default void onFailure(int code, String message, Object extra) {
        }
    }

    public interface NetCallback2<T> extends NetCallback<T> {
    }

    public interface ResponseListener<T> extends NetCallback<T> {
    }

    /**
     * The engine checks for this type before any other and calls the flag variants, passing
     * whether the data came from the disk cache. The plain entry points are final no-ops so they
     * cannot receive a second delivery.
     */
    public static abstract class AbstractResponseCallback<T> implements ResponseCallback<T> {

        public abstract void onSuccessWithFlag(final T response, boolean fromAbility);

        public abstract void onErrorWithFlag(final int code, String message, final Object extra, boolean fromAbility);

        @Override
        public final void onSuccess2(T response) {
        }

        @Override
        public final void onError(int code, String message, Object extra) {
        }
    }

    /**
     * A GET as a stream of one NetResult (Rx); the config's host (that of the older "/api" endpoints) serves it.
     */
    public static <T> Observable<NetResult<T>> get(String path, Map<String, String> params, Class<T> clazz, NetConfig config) {
        // params become the query and the body is null, so send issues a GET with nothing to post.
        return send("GET", NetConfig.getHost(), path, params, null, clazz);
    }

    private static <T> Observable<NetResult<T>> send(final String method, final String host, final String path,
            final Map<String, String> query, final Object body, final Class<T> clazz) {
        // Observable.create defers the work: nothing is sent until subscription, and each
        // subscriber starts its own request.
        return Observable.create(emitter -> NetRequests.INSTANCE.execute(method, host, path, query, body, clazz,
                new NetRequests.ListenerAdapter<>(emitter)));
    }

    /**
     * The requests of an API interface: each method sends a GET or POST of its {@link Get}/{@link Post} path to its
     * {@link Host} (else the gateway), with its {@link Query} arguments as the query and its {@link Field} arguments as
     * the JSON body (an unmarked Map argument is the whole query of a GET, or the body of a POST), and answers a
     * stream of one NetResult of the type that its return names.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> api) {
        // Each proxy gets its own ApiHandler. The handler holds no fields, so calls on one proxy
        // do not share state.
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new ApiHandler());
    }

    private static final class ApiHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods such as toString, equals and hashCode run on the handler itself, so
            // they never send a request.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Get get = method.getAnnotation(Get.class);
            Host host = method.getAnnotation(Host.class);
            Map<String, String> query = new HashMap<>();
            Map<String, Object> fields = new HashMap<>();
            Object body = null;
            Annotation[][] marks = method.getParameterAnnotations();
            for (int i = 0; args != null && i < args.length; i++) {
                boolean marked = false;
                for (Annotation mark : marks[i]) {
                    if (mark instanceof Query) {
                        // String.valueOf turns a null argument into the text "null", and a later
                        // parameter with the same key replaces an earlier one.
                        query.put(((Query) mark).value(), String.valueOf(args[i]));
                        marked = true;
                    } else if (mark instanceof Field) {
                        fields.put(((Field) mark).value(), args[i]);
                        marked = true;
                    }
                }
                // An unmarked Map merges into the query of a GET. For a POST it becomes the body,
                // and a later Map replaces an earlier one.
                if (!marked && args[i] instanceof Map) {
                    if (get != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                            query.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    } else {
                        body = args[i];
                    }
                }
            }
            // @Field values form the body only when no unmarked Map supplied one.
            if (body == null && !fields.isEmpty()) {
                body = fields;
            }
            // Observable<NetResult<X>>: X is the body's class
            Type result = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            Type bodyType = ((ParameterizedType) result).getActualTypeArguments()[0];
            // A generic body type is reduced to its raw class. For example,
            // Observable<NetResult<List<Item>>> gives List.class.
            Class<?> bodyClass = (Class<?>) (bodyType instanceof ParameterizedType ? ((ParameterizedType) bodyType).getRawType() : bodyType);
            // Methods without @Get are sent as POST using their @Post path. An empty query is
            // passed as null.
            return send(get != null ? "GET" : "POST", host != null ? host.value() : ApiHosts.getGwHost(),
                    get != null ? get.value() : method.getAnnotation(Post.class).value(), query.isEmpty() ? null : query, body, bodyClass);
        }
    }
}
