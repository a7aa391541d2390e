/*
 * Carries out the page's HTTP calls by one of three routes and answers with a JSON object holding
 * "code", "msg" and "body". realRequest picks the route. An explicit "mtop" flag in the request's
 * "extra" JSON sends "path" as an MTOP API name through doMtopQuery. Otherwise, when the MTOP
 * switch is on and "path" is listed in sGw2MtopMaps, the mapped API is called with version "1.0".
 * Every other call is posted to the gateway host through QuanotoRequestEngine. Each getExtra
 * helper parses "extra" again and falls back to a default. preLoad is a separate entry that serves
 * an already prepared result and falls back to realRequest when that result fails.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.preload.CacheKeyBuilder;
import app.preload.PreLoadConfigManager;

import app.log2.ErrorReporter;

import toast.StyledToast;

import app.json.TimedJson;

import app.startup.AppInfo2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import net.melsatia.ContextJsonCallback;

public class JsObserverHttpRequest implements JsObserver {
    // Gateway paths that are sent as MTOP requests when the MTOP switch is on
    static final Map<String, String> sGw2MtopMaps = new HashMap<String, String>() {{
        // A key must equal the request "path" exactly; its value becomes the MTOP API name.
        put("/gw/comment/list", "mtop.quanoto.comment.list.query");
    }};

    /**
     * Builds an MTOP POST from the page's JSON body and reports the outcome through the listener
     * below. If the body cannot be turned into request data, for example because it does not parse
     * to a JSON object, the page is answered at once with MTOP_ERROR_CODE and no network call is
     * made.
     */
    private void doMtopQuery(final Context context, final int id, final boolean hidden_native_error_toast,
                             final String apiName, final String apiVersion, final boolean needEncode, final String body,
                             final JSONObject jsObject, final ContextJsonCallback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.setNeedEcode(needEncode);
        try {
            JSONObject fullBody = JSON.parseObject(body);
            // When the body wraps its fields in "form", only that inner object is sent.
            if (fullBody.containsKey("form")) {
                fullBody = fullBody.getJSONObject("form");
            }
            Map<String, String> bodyMap = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : fullBody.entrySet()) {
                String key = entry.getKey();
                // Every value is stringified with "" +, so {"form":{"page":1,"tags":["a"]}} yields
                // page="1" and tags="[\"a\"]", and a JSON null becomes the text "null".
                bodyMap.put(key, "" + fullBody.get(key));
            }
            String dataStr = ReflectUtil.convertMapToDataStr(bodyMap);
            request.setData(dataStr);
        } catch (Exception e) {
            final JSONObject result = new JSONObject();
            result.put("code", MTOP_ERROR_CODE);
            result.put("msg", e.getMessage());
            result.put("body", "");
            callback.onCallback(context, id, result);
            return;
        }
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", context, AppInfo2.getUserAgent(context)), request);
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.registerListener(new IRemoteBaseListener() {

            @Override
            public void onError(int i, MtopResponse response, Object o) {

                final JSONObject result = new JSONObject();
                // Business errors map to MTOP_ERROR_CODE_RET_FAIL, with "retCode::retMsg" as msg
                // and a null body.
                result.put("code", MTOP_ERROR_CODE_RET_FAIL);
                result.put("msg", response.getRetCode() + "::" +response.getRetMsg());
                result.put("body", null);
                // The trace id comes from the "eagleeye-traceid" header, falling back to
                // "x-eagleeye-id" when that one is empty.
                String traceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "eagleeye-traceid");
                traceId = TextUtils.isEmpty(traceId) ? HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "x-eagleeye-id") : traceId;
                result.put("traceId", traceId);
                callback.onCallback(context, id, result);
                // The page is answered before the toast is shown; a duration of 0 equals
                // Toast.LENGTH_SHORT.
                if (!hidden_native_error_toast) {
                    StyledToast.makeText(context, response.getRetMsg(), 0).show();
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                JSONObject result;
                try {
                    int code = 0;
                    // The payload is narrowed to its "data" object, then to "data.response" when
                    // present, so the page receives only the inner part.
                    JSONObject mtopResult = (JSONObject) JSON.parse(response.getBytedata());
                    String msg = "";
                    mtopResult = mtopResult.getJSONObject("data");
                    if (mtopResult != null && mtopResult.containsKey("response")) {
                        mtopResult = mtopResult.getJSONObject("response");
                    }
                    if ("SUCCESS".endsWith(response.getRetCode())) {
                        code = 0;
                        msg = response.getRetCode() + "::" + response.getRetMsg();
                    } else {
                        code = MTOP_ERROR_CODE_RET_FAIL;
                        msg = response.getRetCode() + "::" + response.getRetMsg();
                    }
                    result = new JSONObject();
                    result.put("code", code);
                    result.put("msg", msg);
                    result.put("body", mtopResult);
                    String traceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "eagleeye-traceid");
                    traceId = TextUtils.isEmpty(traceId) ? HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "x-eagleeye-id") : traceId;
                    result.put("traceId", traceId);
                    // A toast appears only for a negative code with a non-empty message, and only
                    // when the page has not hidden native toasts.
                    if (code < 0 && !TextUtils.isEmpty(msg) && !hidden_native_error_toast) {
                        StyledToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    //数据解析错误
                    result = new JSONObject();
                    // A parse failure replaces the whole result, so the reply carries code -90002
                    // with the fixed message and no traceId.
                    result.put("code", -90002);
                    result.put("msg", "数据解析错误");
                    result.put("body", null);
                }
                callback.onCallback(context, id, result);
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                final JSONObject result = new JSONObject();
                result.put("code", MTOP_ERROR_CODE_RET_FAIL);
                result.put("msg", response.getRetCode() + "::" +response.getRetMsg());
                result.put("body", null);
                String traceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "eagleeye-traceid");
                traceId = TextUtils.isEmpty(traceId) ? HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "x-eagleeye-id") : traceId;
                result.put("traceId", traceId);
                callback.onCallback(context, id, result);
                if (!hidden_native_error_toast) {
                    StyledToast.makeText(context, response.getRetMsg(), 0).show();
                }
            }
        });
        mtopBusiness.startRequest();
    }

    /**
     * Reads "host" from the "extra" JSON string, and a missing "extra" gives null. This helper has
     * no try, so a malformed "extra" throws out to realRequest's caller.
     */
    private String getExtraHost(JSONObject jsObject) {
        final JSONObject extra = JSON.parseObject(jsObject.getString("extra"));
        if (extra == null) {
            return null;
        }
        return extra.getString("host");
    }

    /**
     * Yields false when "extra" or its "mtop" key is missing or unreadable. getBooleanValue
     * already gives false for an absent key, and the catch covers a missing "extra".
     */
    private boolean getExtraMTOP(JSONObject jsObject) {
        try {
            final JSONObject extra = JSON.parseObject(jsObject.getString("extra"));
            return extra.getBooleanValue("mtop");
        } catch (Exception e) {
            return false;
        }
    }

    private boolean getExtraMTOPNeedEncode(JSONObject jsObject) {
        try {
            final JSONObject extra = JSON.parseObject(jsObject.getString("extra"));
            // getBoolean returns a Boolean, so an absent "needEncode" unboxes null and throws,
            // which the catch turns into false.
            return extra.getBoolean("needEncode");
        } catch (Exception e) {
            return false;
        }
    }

    private String getExtraMTOPVersion(JSONObject jsObject) {
        try {
            final JSONObject extra = JSON.parseObject(jsObject.getString("extra"));
            String version = extra.getString("mtopVersion");
            // A missing or empty "mtopVersion", or any failure, yields "1.0".
            return TextUtils.isEmpty(version) ? "1.0" : version;
        } catch (Exception e) {
            return "1.0";
        }
    }

    /**
     * Defaults to false, so native error toasts are shown unless the page sets
     * "hidden_native_error_toast" to true.
     */
    private boolean getExtrahidden_native_error_toast(JSONObject jsObject) {
        try {
            final JSONObject extra = JSON.parseObject(jsObject.getString("extra"));
            return extra.getBooleanValue("hidden_native_error_toast");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A non-empty "host" from "extra" replaces the gateway host, so this must run after the
     * gateway host is set in realRequest.
     */
    private void processOptionHost(JSONObject jsonObject, RequestBuilder<String> builder) {
        String host = getExtraHost(jsonObject);
        if (!TextUtils.isEmpty(host)) {
            builder.setMethod(host);
        }
    }

    /**
     * Reported when the MTOP request body cannot be built.
     */
    private static final int MTOP_ERROR_CODE = -90004;
    /**
     * Reported for MTOP business and system errors and for a retCode not taken as success.
     */
    private static final int MTOP_ERROR_CODE_RET_FAIL = -90010;

    private void realRequest(final Context context, final int id, final JSONObject jsObject, final ContextJsonCallback callback) {
        RequestBuilder<String> builder = new RequestBuilder<>();
        final String path = jsObject.getString("path");
        final String body = jsObject.getString("body");
        // The toast flag is read once here and captured by every callback below.
        final boolean hidden_native_error_toast = getExtrahidden_native_error_toast(jsObject);
        // An explicit "mtop" flag wins over the switch map. In that case "path" is the API name
        // itself, and the version and encode flag are also taken from "extra".
        if (getExtraMTOP(jsObject)) {
            doMtopQuery(context, id, hidden_native_error_toast,
                    path, getExtraMTOPVersion(jsObject), getExtraMTOPNeedEncode(jsObject), body, jsObject, callback);
            return;
        }
        // For example, with the switch on, "/gw/comment/list" is sent as API
        // "mtop.quanoto.comment.list.query", version "1.0", without encoding.
        if (MtopSwitchHelper.isMtopSwitchOn() && sGw2MtopMaps.containsKey(path)) {
            doMtopQuery(context, id, hidden_native_error_toast,
                    sGw2MtopMaps.get(path), "1.0", false, body, jsObject, callback);
            return;
        }
        // The gateway host goes into setMethod and the path into setDomain. The body is passed on
        // as the raw string from the request.
        builder.setMethod(ApiHosts.getGatewayHost())
                .setDomain(path)
                .setBody(body);
        processOptionHost(jsObject, builder);
        builder.setParser(new QuanotoResponseParser<String>() {

            @Override
            public QuanotoResponse<String> onParse(String mResult) throws Exception {
                try {
                    JSONObject jsonObject = TimedJson.parseJsonObject(mResult);
                    int code = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    TrackHelper.sendMonitor(null, "FlutterBridger", "JsObserverHttpRequest", path, "" + code, msg, code == 0);
                } catch (Exception e) {
                    ErrorReporter.upload(e);
                }
                QuanotoResponse<String> response = new QuanotoResponse<String>();
                response.mCode = 0;
                response.mResult = mResult;
                return response;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {

            @Override
            public void onError(int errorCode, String mErrorMsg, Object body) {
                final JSONObject result = new JSONObject();
                result.put("code", errorCode);
                result.put("msg", mErrorMsg);
                result.put("body", body);
                callback.onCallback(context, id, result);
                if (!hidden_native_error_toast) {
                    StyledToast.makeText(context, mErrorMsg, 0).show();
                }
            }

            @Override
            public void onSuccess2(String FullRsp) {
                JSONObject result;
                try {
                    result = JSON.parseObject(FullRsp);
                    // getInteger returns an Integer, so a response without "code" throws on
                    // unboxing and is reported as a parse error.
                    int ret = result.getInteger("code");
                    String errMsg = result.getString("msg");
                    if (ret < 0 && !TextUtils.isEmpty(errMsg) && !hidden_native_error_toast) {
                        StyledToast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    //数据解析错误
                    result = new JSONObject();
                    result.put("code", -90002);
                    result.put("msg", "数据解析错误");
                    result.put("body", null);
                }
                callback.onCallback(context, id, result);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Serves the request from prepared data, matched by a cache key built from "path" and the
     * "body" object. It returns true only when prepared LiveData exists and the context is a
     * LifecycleOwner; the observer then answers the page. In every other case, including any
     * exception, it returns false and sends nothing.
     */
    public boolean preLoad(final Context context, final int id, final JSONObject jsObject, final ContextJsonCallback callback) {
        try {
            // Here "body" is read as a JSON object and re-serialized into a parameter map for the
            // key, so a missing "body" throws and leads to false.
            String body = jsObject.getJSONObject("body").toJSONString();
            String path = jsObject.getString("path");
            Map<String, Object> params = JSON.parseObject(body, Map.class);
            String key = CacheKeyBuilder.buildCacheKey(path, params);
            PreLoadConfigManager cm = PreLoadConfigManager.getInstance();
            LiveData<ApiResult<JSONObject>> liveData = cm.takeLiveData(key);
            if (liveData != null && context instanceof LifecycleOwner) {
                // The match is recorded before observing, so a hit is counted even if the prepared
                // request later fails.
                TrackHelper.sendMonitorAlarmWithTotal(null, "flutterPreLoad", "preLoadMatch", "0", key, null, true, 1);
                liveData.observe((LifecycleOwner) context, (ApiResult<JSONObject> result) -> {
                    // Null results are ignored, as are LOADING states further down, and the
                    // observer waits for a later value.
                    if (result == null) {
                        return;
                    }
                    JSONObject responseJson = result.getData();
                    // As on the MTOP route, the page receives only the "response" part when it is
                    // present.
                    if (responseJson != null && responseJson.containsKey("response")) {
                        responseJson = responseJson.getJSONObject("response");
                    }
                    // A success is answered with code 0 and the result's message, in the same
                    // shape as the other replies.
                    if (result.getStatus() == Status.SUCCESS) {
                        JSONObject res = new JSONObject();
                        res.put("code", 0);
                        res.put("msg", result.getMessage());
                        res.put("body", responseJson);
                        callback.onCallback(context, id, res);
                        TrackHelper.sendMonitorAlarmWithTotal(null, "flutterPreLoad", "preLoadResult", "0", key, null, true, 1);
                    } else if (result.getStatus() != Status.LOADING) {
                        Map<String, String> errParams = new HashMap<>();
                        errParams.put("status", result.getStatus().toString());
                        if (result.getMessage() != null) {
                            errParams.put("msg", result.getMessage());
                        }
                        TrackHelper.sendMonitorAlarmWithTotal(null, "flutterPreLoad", "preLoadResult", "0", key, errParams, false, 1);
                        realRequest(context, id, jsObject, callback);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getJsMethod() {
        return "httpRequest";
    }

    @Override
    public void onEvent(Context context, int id, final JSONObject jsObject, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        realRequest(context, id, jsObject, callback);
    }
}
