/*
 * Router interceptor that lets the chain resolve a navigation first, then starts a background
 * pre-request and writes its result key into the response intent under
 * PRE_REQUEST_QUERY_RESPONSE_TAG for the target page. Navigations whose extras carry the
 * PRE_REQUEST_TAG marker take the parameter path, where a PreLoadRequestParams under REQUEST_DATA
 * selects standard (mode 1) or custom executor (mode 2) requests. All others take the URL path,
 * where processors found for the url and destination are started. Each path hands the work to the
 * PreRequestManager singleton and tags it with a PreRequestCallerInfo.
 */
package com.quanoto.preload.intercept;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.preload.PreRequestCallerInfo;
import com.quanoto.preload.PreRequestManager;
import com.quanoto.preload.params.PreLoadRequestParams;
import com.quanoto.preload.params.PreLoadRequestStandardParams;
import com.quanoto.preload.processor.PreLoadProcessor;
import com.quanoto.preload.processor.PreLoadProcessorRegistry;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.List;

import app.log.KLog;
import app.tracing.SearchTracer;
import app.tracing.SpanTimestamps;

/**
 * 预请求处理的拦截器
 */
public class PreRequestInterceptor implements Interceptor2 {

    @Override
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        // 两种入口：带预请求标记的 extra 走参数请求，否则按路由 url 匹配处理器。
        GaiaRequest request = chain.request();
        // Proceeding first is required because both paths read response.intent, and the URL path
        // also reads response.destination.
        GaiaResponse response = chain.proceed2(request);

        try {
            // Both the extra and its exact value must match the marker string; anything else falls
            // through to URL matching.
            if (request.extras != null
                    && request.extras.getSerializableExtra("PRE_REQUEST_TAG") != null
                    && "PRE_REQUEST_VALUE".
                    equals(request.extras.getSerializableExtra("PRE_REQUEST_TAG"))) {
                response = processWithPreRequestMark(request, response);
                return response;
            }
            String url = request.uri.toString();
            // An empty URI string leaves nothing to match, so the response goes back untouched.
            if (TextUtils.isEmpty(url)) {
                return response;
            }

            response = processWithRouterUrl(response, url);
            return response;
        } catch (Exception e) {
            // An exception from either path is logged and the proceed2 response is returned
            // instead of propagating, so a failed preload does not fail the navigation.
            KLog.error("Pre_Load", "process url intercept with exception ------>", e.getMessage());
        }

        return response;
    }


    /**
     * Builds the mode 1 network request from the standard params. The parser is set only when
     * present, the span's trace map becomes the form params, and requestParams is parsed by
     * fastjson as a JSON object for the body.
     */
    public final RequestBuilder buildRequest(PreLoadRequestStandardParams params, FalcoBusinessSpan falcoBusinessSpan) {
        RequestBuilder builder = new RequestBuilder<>();
        if (params.getParser() != null) {
            // 添加预解释器.
            builder.setParser(params.getParser());
        }
        builder.setDomain(params.getRequestPath());
        builder.setContentType(params.getRequestTag());
        // 设置链路追踪信息
        builder.setFormParams(SearchTracer.SearchSpanHelper.toTraceMap(falcoBusinessSpan));
        builder.setBody(JSON.parseObject(params.getRequestParams()));
        builder.setMethod(ApiHosts.getGatewayHost());
        return builder;
    }

    /**
     * Reads the trace span carried by the response intent and stamps its pre-request start time;
     * with no response or no intent, null is passed to getSpanFromIntent.
     */
    public final FalcoBusinessSpan createSpan(GaiaResponse response) {
        Intent intent = null;
        if (response != null && response.intent != null) {
            intent = response.intent;
        }
        FalcoBusinessSpan preRequestSpan = SearchTracer.SearchSpanHelper.getSpanFromIntent(intent);
        SpanTimestamps.markPreRequestStart(preRequestSpan);
        return preRequestSpan;
    }

    /**
     * Handles marker-tagged navigations; the caller has already checked that request.extras is
     * non-null. A REQUEST_DATA that is not PreLoadRequestParams, or a mode other than 1 or 2,
     * leaves the response unchanged.
     */
    public final GaiaResponse processWithPreRequestMark(GaiaRequest request, GaiaResponse response) {
        if (request.extras.getSerializableExtra("REQUEST_DATA") != null
                && request.extras.getSerializableExtra("REQUEST_DATA") instanceof PreLoadRequestParams) {
            PreLoadRequestParams requestParams =
                    (PreLoadRequestParams) request.extras.getSerializableExtra("REQUEST_DATA");
            // The span is created and its start stamped before the mode is checked, so this
            // happens for every mode, but only mode 1 passes it into the request.
            FalcoBusinessSpan preRequestSpan = createSpan(response);
            // 1：默认（标准参数）请求模式
            if (requestParams.getMode() == 1) {
                // Without standard params mode 1 has nothing to build, so no pre-request starts.
                if (requestParams.getStandardParams() == null) {
                    return response;
                }
                RequestBuilder builder = buildRequest(requestParams.getStandardParams(), preRequestSpan);
                // The manager starts the request and returns the key the target page later uses to
                // look up the result.
                String intentKey = PreRequestManager.getInstance().startDeprecatedNetPreRequest(builder,
                        requestParams.getStandardParams().getRequestTag(),
                        requestParams.getStandardParams().getRequestMethod());
                // 把预请求结果的 key 传给目标页面
                response.intent.putExtra("PRE_REQUEST_QUERY_RESPONSE_TAG", intentKey);
                KLog.info("Pre_Load", "processWithPreRequestMark", "预请求 默认请求模式 完成");
                return response;
            } else if (requestParams.getMode() == 2) {
                // 2：自定义请求模式
                if (requestParams.getCustomizeParams() != null
                        && requestParams.getCustomizeParams().getExecutor() != null) {
                    // Custom mode still takes its call mark and request tag from the standard
                    // params, not from the customize params' own requestTag.
                    PreRequestCallerInfo callerInfo = new PreRequestCallerInfo();
                    callerInfo.setCallMark(requestParams.getStandardParams().getRequestTag());
                    callerInfo.setPreLoadMode(2);
                    String intentKey = PreRequestManager.getInstance().startCustomPreRequest(
                            requestParams.getCustomizeParams().getExecutor(),
                            requestParams.getStandardParams().getRequestTag(), callerInfo);
                    response.intent.putExtra("PRE_REQUEST_QUERY_RESPONSE_TAG", intentKey);
                    KLog.info("Pre_Load", "processWithPreRequestMark", "预请求 自定义请求过程模式 完成");
                }
            }
        }
        return response;
    }

    /**
     * 根据路由 url 匹配到的处理器发起预请求，一个处理器单独发起，多个处理器一并发起。
     */
    public final GaiaResponse processWithRouterUrl(GaiaResponse response, String url) {
        // Processors are looked up by both the raw URL and the resolved destination; a null or
        // empty result means no pre-request.
        List<PreLoadProcessor> processors = PreLoadProcessorRegistry.getInstance().findProcessors(url, response.destination);
        if (processors == null || processors.size() == 0) {
            return response;
        }

        // This same intent object is handed to the manager and then receives the result key, so
        // the key travels with the navigation.
        Intent intent = response.intent;

        String preRequestKey;
        PreRequestCallerInfo callerInfo = new PreRequestCallerInfo();
        callerInfo.setPreLoadMode(3);
        Uri uri = Uri.parse(url);
        callerInfo.setUrlPath(uri.getPath());
        callerInfo.setUrlParams(uri.getEncodedQuery());
        callerInfo.setHost(uri.getHost());
        // Several processors start as one batch under a shared fixed mark, while a single
        // processor is tagged with its own processor tag.
        if (processors.size() > 1) {
            callerInfo.setCallMark("FETCH_MULTIPLE_PROCESSOR_MARK");
            preRequestKey = PreRequestManager.getInstance().startMultiplePreRequest(
                    processors, "FETCH_MULTIPLE_PROCESSOR_MARK", url, intent, callerInfo);
        } else {
            callerInfo.setCallMark(processors.get(0).getTag());
            preRequestKey = PreRequestManager.getInstance().startProcessorPreRequest(processors.get(0), url,
                    intent, callerInfo);
        }

        // 把预请求结果的 key 传给目标页面
        intent.putExtra("PRE_REQUEST_QUERY_RESPONSE_TAG", preRequestKey);
        KLog.info("Pre_Load", "processWithRouterUrlRequestProcessor", "预请求 处理路由Url拦截模式 完成");
        return response;
    }

}
