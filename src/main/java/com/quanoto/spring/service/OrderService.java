/*
 * Wraps the order endpoints. previewOrder and submitOrder post a body from buildPreviewJson, which
 * serialises an OrderPreviewJson and merges caller-supplied JSON into its orderForm. getOrder,
 * getOrderWithParams and listOrders issue GETs with the common headers. Each request gets its own
 * callback, and every callback forwards the raw JSONObject to the caller.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.pay.model.OrderPreviewJson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class OrderService extends BaseApi {

    /**
     * Returns null when serialising or parsing throws a JSONException; with blank paramsJson, only
     * previewJson is serialised, with nothing merged.
     */
    private org.json.JSONObject buildPreviewJson(OrderPreviewJson previewJson, String paramsJson) {
        org.json.JSONObject json = null;
        if (StringUtils.isValidText(paramsJson)) {
            try {
                json = new org.json.JSONObject(JSON.toJSONString(previewJson));
                org.json.JSONObject param = new org.json.JSONObject(paramsJson);
                // If the serialised preview already has an orderForm, each key of paramsJson is
                // written into it, replacing equal keys: orderForm {a:1} merged with {a:2,b:3}
                // becomes {a:2,b:3}. Otherwise the parsed paramsJson becomes orderForm as a whole.
                if (json.has("orderForm")) {
                    Iterator<String> iterator = param.keys();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        String v = param.getString(k);
                        // goods is copied as a JSONArray; every other key is copied as its string
                        // value.
                        if (StringUtils.isEqual("goods", k)) {
                            json.getJSONObject("orderForm").put(k, param.getJSONArray(k));
                        } else {
                            json.getJSONObject("orderForm").put(k, v);
                        }
                    }
                    Logger.error(json.toString());
                } else {
                    json.put("orderForm", param);
                }
                Logger.error(json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json = new org.json.JSONObject(JSON.toJSONString(previewJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return json;

    }

    public void previewOrder(OrderPreviewJson previewJson, String json, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        org.json.JSONObject params = buildPreviewJson(previewJson, json);
        requests.postJson("https://api.shop.example", "/api/user/order/preview", null, params.toString(),
                "/api/user/order/preview", new OrderPreviewCallback(this, resultCallback));
    }

    public void getOrder(String id, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        // getOrder and getOrderWithParams hit the same path; only the query params and the
        // callback class differ.
        requests.getWithHeaders("https://api.shop.example", "/api/user/order/" + id, null,
                RequestHeaders.buildCommonHeaders(), "/api/user/order/" + id, new OrderDetailCallback(this, resultCallback));
    }

    public void getOrderWithParams(String id, Map<String, String> params, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        requests.getWithHeaders("https://api.shop.example", "/api/user/order/" + id, params,
                RequestHeaders.buildCommonHeaders(), "/api/user/order/" + id, new OrderParamsCallback(this, resultCallback));
    }

    public void listOrders(Map<String, String> params, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        // params may be null, as getOrder passes for the same call shape.
        requests.getWithHeaders("https://api.shop.example", "/api/user/order", params,
                RequestHeaders.buildCommonHeaders(), "/api/user/order", new OrderListCallback(this, resultCallback));
    }

    public void submitOrder(OrderPreviewJson previewJson, String json, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        org.json.JSONObject params = buildPreviewJson(previewJson, json);
        // When buildPreviewJson returns null, the body falls back to the plain serialised preview
        // without any merged parameters.
        requests.postJson("https://api.shop.example", "/api/user/order", null, params != null ? params.toString() : JSON.toJSONString(previewJson),
                "/api/user/order/preview", new OrderSubmitCallback(this, resultCallback));
    }


}
