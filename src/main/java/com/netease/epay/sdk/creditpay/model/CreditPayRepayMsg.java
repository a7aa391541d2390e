/*
 * Parses a repayment message: the base credit-pay fields plus orderId and orderPlatformId, read
 * after the shared fields.
 */
package com.netease.epay.sdk.creditpay.model;

import org.json.JSONObject;

public class CreditPayRepayMsg extends BaseCreditPayMsg {
    public String orderId;
    public String orderPlatformId;

    public CreditPayRepayMsg(JSONObject orginData) {
        super(orginData);
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) {
        super.parseJSONObject(jsonObject);
        orderId = jsonObject.optString("orderId");
        orderPlatformId = jsonObject.optString("orderPlatformId");
    }
}
