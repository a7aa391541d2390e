/*
 * Parses an activate-then-pay message: the base fields plus a verify mode, order identifiers, uuid
 * and button text. isParamsInValid requires verify to equal one of the three mode constants.
 */
package com.netease.epay.sdk.creditpay.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class CreditPayActivateThenPayMsg extends BaseCreditPayMsg {
    public static final String ADD_CARD = "ADDCARD";
    public static final String FACE = "FACE";
    public static final String SHORT_PWD = "SHORTPWD";
    public String verify;

    public String uuid;
    public String attachOrderId;
    public String orderId;
    public String orderPlatformId;
    public String btnString;


    public CreditPayActivateThenPayMsg(JSONObject originData) {
        super(originData);
    }

    @Override
    public boolean isParamsInValid() {
        // The match is exact and case-sensitive, so "FACE" passes and "face" or an absent key
        // (empty string) fails.
        return super.isParamsInValid() || TextUtils.isEmpty(verify) || !(TextUtils.equals(verify, ADD_CARD) || TextUtils.equals(verify, SHORT_PWD)|| TextUtils.equals(verify, FACE));
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) {
        super.parseJSONObject(jsonObject);
        verify = jsonObject.optString("verify");
        attachOrderId = jsonObject.optString("attachOrderId");
        orderId = jsonObject.optString("orderId");
        orderPlatformId = jsonObject.optString("orderPlatformId");
        uuid = jsonObject.optString("uuid");
        btnString = jsonObject.optString("btnString");
    }


}
