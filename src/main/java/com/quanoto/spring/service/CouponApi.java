/*
 * Sends the coupon requests to exchange, claim and list the user's coupons. Each call creates its
 * own HttpRequests client and wraps the caller's ResultCallback in a callback object made for that
 * request. The exchange body is made by serialising ExchangeCouponJson with fastjson, reparsing it
 * as org.json, and merging an optional order form string into it.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponApi extends BaseApi {

    /**
     * When the request already has an orderForm object, each order form key is copied into it:
     * goods as an array, every other value as text. Otherwise the whole parsed order form is
     * attached as orderForm. Example: request orderForm {a:"1"} with order form text {b:"x",
     * goods:[g]} gives {a:"1", b:"x", goods:[g]}. If isValidText rejects orderForm, only the
     * serialised request is returned. A JSONException prints its trace and returns the object as
     * far as it was built, or null if serialising failed.
     */
    private JSONObject mergeCouponRequest(ExchangeCouponJson exchangeCouponJson, String orderForm) {
        JSONObject jsonObject = null;
        if (StringUtils.isValidText(orderForm)) {
            try {
                jsonObject = new JSONObject(JSON.toJSONString(exchangeCouponJson));
                JSONObject orderObject = new JSONObject(orderForm);
                if (jsonObject.has("orderForm")) {
                    for (Iterator iterator = orderObject.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        String value = orderObject.getString(key);
                        if (StringUtils.isEqual("goods", key)) {
                            // getJSONArray keeps goods an array in the merged body; it throws if
                            // goods is not an array, which ends the merge in the catch below.
                            jsonObject.getJSONObject("orderForm").put(key, orderObject.getJSONArray(key));
                        } else {
                            jsonObject.getJSONObject("orderForm").put(key, (Object) value);
                        }
                    }
                    Logger.error(jsonObject.toString());
                } else {
                    jsonObject.put("orderForm", orderObject);
                }
                Logger.error(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject = new JSONObject(JSON.toJSONString(exchangeCouponJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * 兑换优惠券
     *
     * @param param     the exchange request
     * @param orderForm the order form JSON
     */
    public void exchangeCoupon(ExchangeCouponJson param, String orderForm, Map<String, String> paramHeader,
                               ResultCallback<JSONObject> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/user/coupon";
        // The merged body is sent as a string, and paramHeader is used as the header map, with no
        // common headers added.
        client.postJson("http://api.example", relativePath, paramHeader,
                mergeCouponRequest(param, orderForm).toString(), relativePath, new CouponExchangeCallback(this, callback));
    }

    /**
     * Claims an activity coupon with a three-field body: moduleId from activityId, moduleItemId
     * from couponId, and couponSchemeId from count as decimal text, e.g. count 12 gives "12".
     * ActivityCouponCallback drops the reply body and reports success with null.
     */
    public void receiveActivityCoupon(String activityId, String couponId, long count, ResultCallback<Object> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/user/activity/coupon";
        Map<String, String> map = new HashMap<String, String>();
        map.put("moduleId", activityId);
        map.put("moduleItemId", couponId);
        map.put("couponSchemeId", String.valueOf(count));
        client.postJson("http://api.example", relativePath, RequestHeaders.buildCommonHeaders(), map,
                relativePath, new ActivityCouponCallback(this, callback));
    }

    /**
     * 查询用户优惠体
     *
     * @param pageNo   the page number
     * @param pageSize the page size
     */
    public void fetchCoupons(String type, String pageNo, String pageSize,
                             ResultCallback<JSONObject> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/user/coupon";
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        client.getWithHeaders("http://api.example", relativePath, param,
                RequestHeaders.buildCommonHeaders(), relativePath, new CouponQueryCallback(this, callback));
    }
}
