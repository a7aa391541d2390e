package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.refund.LogisticsItem;

import org.json.JSONObject;

import java.util.List;

/**
 * Answer of the return-logistics company list: the groups under {@code company.logistics} (each a
 * first-letter word and its companies), handed on as a list of {@link LogisticsItem}.
 */
public class LogisticsCompanyCallback implements HttpRequests.ErrorCallback {
    private final ResponseCallbacks.ResultCallback callback;

    public LogisticsCompanyCallback(ResponseCallbacks.ResultCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(JSONObject body) {
        List<LogisticsItem> items;
        try {
            items = JSON.parseArray(body.getJSONObject("company").getString("logistics"), LogisticsItem.class);
        } catch (Exception e) {
            callback.onFailure(-90001, e.getMessage());
            return;
        }
        callback.onSuccess(items);
    }

    @Override
    public void onError(int errorCode, String msg) {
        callback.onFailure(errorCode, msg);
    }
}
