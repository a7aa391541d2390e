/*
 * Parses an order message: the base credit-pay fields plus orderId, orderPlatformId and
 * attachOrderId. Each is empty when its key is absent.
 */
package com.netease.epay.sdk.creditpay.model;

import org.json.JSONObject;

public class CreditPayOrderMsg extends BaseCreditPayMsg {
    public String orderId;
    public String orderPlatformId;
    public String attachOrderId;

    public CreditPayOrderMsg(JSONObject orginData) {
        super(orginData);
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) {
        super.parseJSONObject(jsonObject);
        orderId = jsonObject.optString("orderId");
        orderPlatformId = jsonObject.optString("orderPlatformId");
        attachOrderId = jsonObject.optString("attachOrderId");
    }
}
