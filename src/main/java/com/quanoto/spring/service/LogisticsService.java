/*
 * Fetches logistics for one order by appending gorderId to the path. It sends no query params and
 * the common headers, and LogisticsCallback forwards the raw JSON to resultCallback.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;

public class LogisticsService extends BaseApi {
    public void getLogisticsInfo(String gorderId, ResultCallback<org.json.JSONObject> resultCallback) {
        HttpRequests requests = new HttpRequests();
        requests.getWithHeaders("https://api.shop.example", "/api/user/order/logistics/" + gorderId, null,
                RequestHeaders.buildCommonHeaders(), "/api/user/order/logistics/" + gorderId,
                new LogisticsCallback(this, resultCallback));
    }
}
