/*
 * Runs face verification for the page's "startFaceRecognition" call, using the token from
 * webParams. Each verifier outcome is mapped to an answer and, for most outcomes, a status report
 * to the server. Success answers isSuccess true; every other outcome answers false, several of
 * them with a toast. rpVerify sends the report as a separate POST whose response is parsed and
 * then ignored, so the page's answer never depends on it.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import lib.shared.business.identity.face.verify.FaceVerifier;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class JsObserverStartFaceRecognition implements JsObserver {
    static {
        ReportUtil.addClassCallTime(121203698);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject webParams, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        // A missing token gives null, which is passed to the verifier unchanged.
        String token = webParams.getString("token");
        FaceVerifier.verify(context, token, new FaceVerifier.FaceVerifyCallback() {
            @Override
            public void onSuccess() {
                rpVerify(1);//1 实人认证成功
                result.put("isSuccess", true);
                callback.onCallback(context, callbackId, result);
            }

            @Override
            public void onFailure() {
                rpVerify(-1);//-1 实人认证失败
                result.put("isSuccess", false);
                callback.onCallback(context, callbackId, result);
            }

            @Override
            public void onReviewing() {
                rpVerify(0);//0 实人认证中
                ToastUtils.show("认证审核中");
                result.put("isSuccess", false);
                callback.onCallback(context, callbackId, result);
            }

            @Override
            public void onError() {
                // The only outcome that sends no status report.
                ToastUtils.show("认证异常");
                result.put("isSuccess", false);
                callback.onCallback(context, callbackId, result);
            }

            @Override
            public void onFail() {
                rpVerify(2);//2 实人认证不通过
                ToastUtils.show("认证不通过");
                result.put("isSuccess", false);
                callback.onCallback(context, callbackId, result);
            }
        });
    }

    /**
     * Builds a gateway POST to /gw/live/notifyVerify with the body {"form": {"status": status}}.
     * For example, rpVerify(2) sends {"form":{"status":2}}. It is static and creates a new engine
     * and request on each call, so it holds no state.
     */
    public static void rpVerify(int status) {
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<Object> netRequest = new RequestBuilder<>();
        netRequest.setHost(ApiHosts.getGatewayHost());
        netRequest.setPath("/gw/live/notifyVerify");
        Map<String, Object> atomMap = new HashMap<>();
        atomMap.put("status", status);
        Map<String, Object> formMap = new HashMap<>();
        formMap.put("form", atomMap);
        netRequest.setBody(formMap);
        // The parser only turns the response into a generic object; the empty callbacks below
        // treat success and failure alike.
        netRequest.setParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String response) throws Exception {
                return JsonUtils.fromJson(response, Object.class);
            }
        });
        netRequest.setCallback(new QuanotoRequestEngine.NetCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg, Object type) {

            }
        });
        netClient.post(netRequest);
    }

    @Override
    public String getJsMethod() {
        return "startFaceRecognition";
    }
}
