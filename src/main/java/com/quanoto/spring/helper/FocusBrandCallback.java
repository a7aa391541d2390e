/*
 * Reads the followed-brands answer as FocusBrandData and passes it to the callback. A null body, a
 * parse error, or an answer without a brand page all fail with code -90002. Request errors pass
 * through unchanged.
 */
package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.brand.FocusBrandData;

import org.json.JSONObject;

/**
 * The followed-brands answer ({@code /api/user/brand?V300}): a page of followed brands and, with
 * the last page, the recommended brands, read as {@link FocusBrandData}.
 */
public class FocusBrandCallback implements HttpRequests.ErrorCallback {
    final BrandRequest request;
    final ResponseCallbacks.ResultCallback callback;

    public FocusBrandCallback(BrandRequest request, ResponseCallbacks.ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject body) {
        FocusBrandData data;
        try {
            // A null body yields null data, which the check below turns into -90002 with no
            // message.
            data = body == null ? null : JSON.parseObject(body.toString(), FocusBrandData.class);
        } catch (RuntimeException e) {
            callback.onFailure(-90002, e.getMessage());
            return;
        }
        // A well-formed answer still fails when it has no brand page.
        if (data == null || data.getBrandPage() == null) {
            callback.onFailure(-90002, null);
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
