/*
 * Parses a liveness-scan message: the base credit-pay fields plus a uuid, read in the overridden
 * parseJSONObject that the base constructor calls.
 */
package com.netease.epay.sdk.creditpay.model;

import org.json.JSONObject;

public class LivenessScanMsg extends BaseCreditPayMsg {
    public String uuid;

    public LivenessScanMsg(JSONObject orginData) {
        super(orginData);
    }

    @Override
    protected void parseJSONObject(JSONObject jsonObject) {
        super.parseJSONObject(jsonObject);
        uuid = jsonObject.optString("uuid");
    }
}
