/*
 * Bridges JS ad calls to the AdEngine singleton and answers each call through its JsCallback,
 * under the module name "AdEngine". A query parses the params into a PidQueryModel, converts its
 * pitId string to a long and sends an AdRequest tagged "logisticDetail". The reply is sent later,
 * from the listener's notifyAdUpdate or onFail. The exposure and click calls read "utArgs" from
 * the params JSON, hand it to the engine and reply right away. Exceptions thrown while a call runs
 * become an error reply instead of escaping to the bridge.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;
import com.velrinix.wrieless.advertisenment.api.service.impl.AdEngine;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.PidQueryModel;

import java.util.HashMap;
import java.util.Map;

public class JsHybridAdEngineModule extends BaseHybridModule {
    /**
     * The reply is asynchronous: on the normal path this method returns before JS is answered, and
     * callback runs only when AdEngine notifies the listener. A parse failure or a null model is
     * answered at once with CNJSResponseError.
     */
    @JSAsyncHybrid
    public void ayncQueryAdEngineWithParam(String params, JsCallback callback) {
        try {
            PidQueryModel pidQueryModel = JsParamParserUtils.parseObject(params, PidQueryModel.class);
            if (pidQueryModel != null) {
                // Long.parseLong throws for a null, empty or non-numeric pitId, for example "12a",
                // and the catch below turns that into CNJSResponseError. A pitId of "12345"
                // becomes 12345L.
                long pitId = Long.parseLong(pidQueryModel.pitId);
                AdRequest request = new AdRequest();
                request.pit = pitId;
                request.appName = "logisticDetail";
                // The anonymous listener captures callback, so the JS reply is sent from inside
                // these notifications and not from this method.
                AdEngine.getInstance().getAdInfoByPitIdWithJson(request, new GetAdInfoJsonListener() {
                    @Override
                    public void notifyAdUpdate(String response) {
                        // log message is built but not emitted
                        new StringBuilder().append("notifyAdUpdate: ").append(JSON.toJSONString(response));

                        Map<String, Object> arg = new HashMap<>();
                        // The engine's response String goes into the map unchanged under
                        // "materialItemDicts"; it is not parsed into an object here.
                        arg.put("materialItemDicts", response);
                        callback.invoke(ProtocolHelper.getJsResponseData(true, arg, JsResponseCodeType.CNJSResponseSuccess));
                    }

                    @Override
                    public void onFail(int type, int errorCode, String errorMsg) {
                        // log message is built but not emitted
                        new StringBuilder().append("notifyAdUpdate: onFail").append(JSON.toJSONString(Integer.valueOf(errorCode)));
                        // type, errorCode and errorMsg are not forwarded, so JS only sees the
                        // generic error code.
                        callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
                    }
                });
            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));

            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSAsyncHybrid
    public void exposeWithUtArgs(String params, JsCallback callback) {
        try {
            // If params is missing or is not a JSON object, parsing or the getString call below
            // throws, and the catch answers CNJSResponseParameterException.
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(params);
            // A missing "utArgs" key yields null, which is passed to the engine as it is.
            String utArgs = jsonObject.getString("utArgs");

            AdEngine.getInstance().reportAdsExpose(utArgs);
            // Success is reported as soon as reportAdsExpose returns; no result from the engine is
            // checked.
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException));
        }
    }

    @JSAsyncHybrid
    public void reportClickWithArgs(String params, JsCallback callback) {
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(params);
            String utArgs = jsonObject.getString("utArgs");

            // Same flow as exposeWithUtArgs, but the value goes to reportAdsClick.
            AdEngine.getInstance().reportAdsClick(utArgs);
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException));
        }
    }

    @Override
    public String moduleName() {
        // JS addresses modules by this name. The AdServer module has methods with the same names,
        // exposeWithUtArgs and reportClickWithArgs, so this string is what tells the two apart.
        return "AdEngine";
    }
}
