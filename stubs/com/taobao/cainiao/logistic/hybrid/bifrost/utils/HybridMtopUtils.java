// Stand-in for the Cainiao logistics SDK's network call on behalf of its JS and H5 pages: the
// page's parameters name the MTOP api, its version and its data ("api", "v", "data": names chosen
// here, the tree gives none); the request goes out through the MTOP client and its answer (the
// response's data, or its error code and message) comes back to the listener.
package com.taobao.cainiao.logistic.hybrid.bifrost.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cainiao.logistic.hybrid.model.CNHybridResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class HybridMtopUtils {

    public interface HybridMtopResponseListener {
        void responseCallback(CNHybridResponse response);
    }

    public void requesMtop(Context context, String params, final HybridMtopResponseListener listener) {
        JSONObject object = null;
        try {
            object = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
        } catch (Exception ignore) {
        }
        if (object == null || TextUtils.isEmpty(object.getString("api"))) {
            answer(listener, false, "PARAM_ERROR", "no api", null);
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(object.getString("api"));
        request.setVersion(TextUtils.isEmpty(object.getString("v")) ? "1.0" : object.getString("v"));
        Object data = object.get("data");
        request.setData(data == null ? "{}" : (data instanceof String ? (String) data : JSON.toJSONString(data)));
        RemoteBusiness business = RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
                Map result = null;
                if (response != null && response.getDataJsonObject() != null) {
                    result = JSON.parseObject(response.getDataJsonObject().toString());
                }
                answer(listener, true, null, null, result);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                answer(listener, false, response == null ? null : response.getRetCode(),
                        response == null ? null : response.getRetMsg(), null);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                onError(requestType, response, requestContext);
            }
        });
        business.reqContext(context);
        business.startRequest();
    }

    private static void answer(HybridMtopResponseListener listener, boolean success, String code, String message, Map data) {
        if (listener == null) {
            return;
        }
        CNHybridResponse response = new CNHybridResponse();
        response.success = success;
        response.data = data;
        if (!success) {
            Map<String, Object> error = new HashMap<>();
            error.put("errorCode", code);
            error.put("errorMsg", message);
            response.error = error;
        }
        listener.responseCallback(response);
    }
}
