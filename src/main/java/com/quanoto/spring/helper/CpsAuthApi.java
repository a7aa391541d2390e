package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.cps.CPSAuthItem;

import org.json.JSONObject;

/**
 * Answers of the CPS identity request {@code /api/user/cps/auth}: the saved identity (GET) is read as
 * {@link CPSAuthItem}; a submit (POST) hands its answer on as it came. A failure's code and message go
 * to {@code onFailure}.
 */
public class CpsAuthApi {

    public HttpRequests.ResponseCallback queryCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject body) {
                CPSAuthItem item;
                try {
                    item = JSON.parseObject(body.toString(), CPSAuthItem.class);
                } catch (Exception e) {
                    callback.onFailure(-90001, e.getMessage());
                    return;
                }
                callback.onSuccess(item);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }

    public HttpRequests.ResponseCallback submitCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ResponseCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }
}
