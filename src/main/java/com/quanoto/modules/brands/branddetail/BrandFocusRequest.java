package com.quanoto.modules.brands.branddetail;

import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * Following (focusing) brands; status 1 follows, 0 stops following, as BrandApi2 of the old version sends.
 */
public class BrandFocusRequest {

    public static final String PATH = "/api/user/brand";

    public BrandFocusRequest() {
    }

    /** Follows (status 1) or stops following (0) each brand of the list, the list as the JSON body. */
    public void focusBrands(FocusBrandJson json, RequestCallbacks.RequestCallback2 callback) {
        post(PATH, null, json, callback);
    }

    /** Follows the brand. */
    public static void follow(String brandId, RequestCallbacks.RequestCallback2 callback) {
        setFollowed(brandId, true, callback);
    }

    public static void setFollowed(String brandId, boolean followed, RequestCallbacks.RequestCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", brandId);
        params.put("status", followed ? "1" : "0");
        post(params, callback);
    }

    static void post(Map<String, String> params, final RequestCallbacks.RequestCallback2 callback) {
        post(PATH, params, null, callback);
    }

    /** Posts to the path of the sp host; the request skeleton of the follow and collect calls. */
    public static void post(String path, Map<String, String> params, Object body, final RequestCallbacks.RequestCallback2 callback) {
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath(path);
        builder.setParams(params);
        builder.setBody(body);
        builder.setParser(new QuanotoJsonParser<Object>() {
            @Override
            public Object onSimpleParse(String body) {
                return body;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
