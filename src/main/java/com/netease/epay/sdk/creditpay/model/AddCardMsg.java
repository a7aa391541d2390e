/*
 * Parses an add-card message: the base credit-pay fields, then a uuid string; uuid has no
 * initializer, so the value set during the super constructor survives.
 */
package com.netease.epay.sdk.creditpay.model;

import org.json.JSONObject;

public class AddCardMsg extends BaseCreditPayMsg {
    public String uuid;

    public AddCardMsg(JSONObject orginData) {
        super(orginData);
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) {
        super.parseJSONObject(jsonObject);
        uuid = jsonObject.optString("uuid");
    }
}
