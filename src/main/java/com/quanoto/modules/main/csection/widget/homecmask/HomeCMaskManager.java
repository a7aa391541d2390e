/*
 * Posts one goods id to the gateway's feedback path and relays the outcome to a callback that may
 * be null.
 */
package com.quanoto.modules.main.csection.widget.homecmask;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页蒙层的反馈请求：上报"不感兴趣"（与 RecFeedFeedbackView 同一个接口）。
 */
public class HomeCMaskManager {

    /**
     * The goodsId goes into the body as is; with a null callback the request still goes out and
     * its outcome is dropped.
     */
    public static void reportNotInterested(String goodsId, final RequestCallbacks.RequestCallback2<Object> callback) {
        RequestBuilder<Object> builder = new RequestBuilder<>();
        Map<String, String> body = new HashMap<>(4);
        body.put("id", goodsId);
        builder.setBody(body);
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/dgmobile/recommendFeeds/deFeedBack");
        // Each response path checks the callback for null on its own, since either one may run.
        builder.setResponseCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess2(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                // Only the code and message reach the caller; the error's extra object is not
                // passed on.
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        // A new engine is made for each report.
        new QuanotoRequestEngine().post(builder);
    }
}
