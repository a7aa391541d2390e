package com.quanoto.spring.manager;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.logistics.Logistics;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

/**
 * Reads the answer of an order's logistics request (the track page's) into {@link Logistics}.
 */
public class LogisticsLoader {

    /**
     * The request's callback: the answer's body parsed to {@link Logistics} goes to the page's
     * callback; a failure, or a body that does not parse, goes to its onFailure.
     */
    public HttpRequests.ErrorCallback parseTo(final BaseApi.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject body) {
                Logistics logistics;
                try {
                    logistics = JSON.parseObject(body.toString(), Logistics.class);
                } catch (Exception e) {
                    callback.onFailure(-90001, e.getMessage());
                    return;
                }
                callback.onSuccess(logistics);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }
}
