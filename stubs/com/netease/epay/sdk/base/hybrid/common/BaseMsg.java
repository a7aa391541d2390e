// Stand-in for the base message of the NetEase e-pay SDK's hybrid bridge
// (com.netease.epay.sdk.base.hybrid.common): keeps the JSON the message was built from.
package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONObject;

public abstract class BaseMsg {

    protected JSONObject originData;

    public BaseMsg(JSONObject originData) {
        this.originData = originData;
    }

    public JSONObject getOriginData() {
        return originData;
    }
}
