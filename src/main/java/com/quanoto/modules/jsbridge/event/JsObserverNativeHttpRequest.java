/*
 * Answers a JS network request, preferring prefetched data. onEvent first tries to read the params
 * as an MtopRequestInfo with a non-empty API. If that works, it serves only from
 * H5Prefetcher.mtopRequests by signature key and returns a failure result rather than going to the
 * network. Otherwise it looks in H5Prefetcher.dataRequests using the exact serialized params. If
 * that entry is absent, or yields no response, httpRequest issues a real GET or POST through
 * QuanotoRequestEngine. Prefetched replies carry "prefetch": true.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.klweb.nsr.model.MtopRequestInfo;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import app.log.KLog;

import task.TaskExecutor;

import app.prefetch.DataPrefetchContext;
import app.prefetch.H5Prefetcher;
import app.prefetch.MtopPrefetchContext;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 * h5 原生网络请求，优先返回预请求的数据
 */
public class JsObserverNativeHttpRequest implements JsObserver {


    /**
     * Builds a RequestBuilder from requestParam and sends it. Every header value goes through
     * String.valueOf, so a null value becomes the text "null".
     */
    private void httpRequest(final Context context, int requestId, final JSONObject requestParam, final ContextJsonCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setMethod(requestParam.getString("host"));
        requestBuilder.setDomain(requestParam.getString("path"));
        JSONObject headerParams = requestParam.getJSONObject("headers");
        if (headerParams != null) {
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            requestBuilder.setParams(params);
        }
        // The body is not parsed: code 0 and the raw text under "ret", so JS receives
        // {"ret":"<body text>"}.
        requestBuilder.setParser(new QuanotoResponseParser<JSONObject>() {
            @Override
            public QuanotoResponse<JSONObject> onParse(String s) throws Exception {
                QuanotoResponse quanotoResponse = new QuanotoResponse();
                quanotoResponse.mCode = 0;
                JSONObject result = new JSONObject();
                result.put("ret", s);
                quanotoResponse.mResult = result;
                return quanotoResponse;
            }
        }).setCallback(new QuanotoRequestEngine.ApiCallback<JSONObject>() {
            @Override
            public void onError(int i, String s, Object o) {
                // Errors use the same {"ret": string} shape as success, with ret holding
                // serialized JSON. For example, onError(404, "not found", null) gives a ret of
                // {"code":404,"msg":"not found"}, because fastjson drops null fields by default.
                JSONObject err = new JSONObject();
                err.put("code", i);
                err.put("msg", s);
                err.put("extra", o);
                JSONObject quanotoResponse = new JSONObject();
                quanotoResponse.put("ret", JSON.toJSONString(err));
                callback.onCallback(context, requestId, quanotoResponse);
            }

            @Override
            public void onSuccess2(JSONObject jsonObject) {
                callback.onCallback(context, requestId, jsonObject);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // The method is compared case-insensitively. Any value other than GET or POST sends no
        // request, and the callback is not called.
        if ("GET".equalsIgnoreCase(requestParam.getString("method"))) {
            JSONObject bodyParams = requestParam.getJSONObject("params");
            // For GET the params go through putHeadersJson; for POST they become the body.
            requestBuilder.putHeadersJson(bodyParams);
            engine.get(requestBuilder);
        } else if ("POST".equalsIgnoreCase(requestParam.getString("method"))) {
            JSONObject bodyParams = requestParam.getJSONObject("params");
            requestBuilder.setBody(bodyParams);
            engine.post(requestBuilder);
        }
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With no callback there is nothing to answer, so no prefetch lookup or request happens.
        if (callback == null) {
            return;
        }
        try {
            //如果能正确解析为mtop的 mtopRequestInfo
            MtopRequestInfo mtopRequestInfo = JSON.parseObject(requestParam.toJSONString(), MtopRequestInfo.class);
            if (mtopRequestInfo != null && !TextUtils.isEmpty(mtopRequestInfo.getApi())) {
                // The signature key is the lookup key of the mtop prefetch pool.
                final String signatureKey = mtopRequestInfo.generateSignatureKey();
                //从缓存池中找请求对应的mtop请求
                final MtopPrefetchContext mtopReqContext = H5Prefetcher.mtopRequests.get(signatureKey);
                if (mtopReqContext == null) {
                    KLog.debugFormatted("JsObserverHttpRequest", "PreFetcher", "mtopReqContext not exist with key ----> %s", signatureKey);
                    callback.onCallback(context, requestId, JsResponses.failResult("pre_request response not find"));
                    return;
                }
                KLog.debugFormatted("JsObserverHttpRequest", "PreFetcher", "find mtopReqContext  with key ----> %s", signatureKey);
                // getResponse is called inside a submitted task, not on the calling thread.
                TaskExecutor.getInstance().submit(() -> {
                    KLog.debug("JsObserverHttpRequest", "PreFetcher", "get mtop data prefetch response start");
                    JSONObject resp = mtopReqContext.getResponse();
                    if (resp != null) {
                        // Adds the flag to the object returned by getResponse itself.
                        resp.put("prefetch", true);
                        KLog.debugFormatted("JsObserverHttpRequest", "PreFetcher", "return data  -----> %s", resp.toString());
                        callback.onCallback(context, requestId, resp);
                    } else {
                        KLog.debug("JsObserverHttpRequest", "PreFetcher", "return data  is null");
                        callback.onCallback(context, requestId, JsResponses.failResult("response not return"));
                    }

                    // The entry is removed after one use, whether or not it had a response. A
                    // second identical request then gets "pre_request response not find".
                    H5Prefetcher.mtopRequests.remove(signatureKey);
                });

                return;
            }
        } catch (Exception e) {
            KLog.errorFormatted("JsObserverHttpRequest", "JsObserverHttpRequest", "process mtop pre request with exception ----> %s", e.getMessage());
        }

        // The lookup key is the full serialized text of requestParam, so only a request that
        // serializes identically hits.
        DataPrefetchContext dataPrefetchContext = H5Prefetcher.dataRequests.get(requestParam.toJSONString());
        if (dataPrefetchContext != null) {
            KLog.debug("JsObserverHttpRequest", "JsObserverHttpRequest", "request in data prefetch pool: " + requestParam.toJSONString());
            TaskExecutor.getInstance().submit(() -> {
                KLog.debug("JsObserverHttpRequest", "JsObserverHttpRequest", "get data prefetch response start");
                JSONObject resp = dataPrefetchContext.getResponse();
                if (resp != null) {
                    KLog.debug("JsObserverHttpRequest", "JsObserverHttpRequest", "get data prefetch response end");
                    resp.put("prefetch", true);
                    callback.onCallback(context, requestId, resp);
                } else {
                    KLog.debug("JsObserverHttpRequest", "JsObserverHttpRequest", "get data prefetch response error, request network");
                    // The network fallback runs inside the same executor task.
                    httpRequest(context, requestId, requestParam, callback);
                }
            });
        } else {
            KLog.debug("JsObserverHttpRequest", "JsObserverHttpRequest", "request not data prefetch: " + requestParam.toJSONString());
            httpRequest(context, requestId, requestParam, callback);
        }

    }

    @Override
    public String getJsMethod() {
        return "nativeHttpRequest";
    }
}
