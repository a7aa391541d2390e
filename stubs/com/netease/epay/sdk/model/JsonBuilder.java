// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.model;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/** The common part of every request: the running order's data, and the business when asked for. */
public class JsonBuilder {

    private final JSONObject json = new JSONObject();

    public JsonBuilder() {
        CustomerDataBus bus = ControllerRouter.getTopBus();
        if (bus != null) {
            LogicUtil.jsonPut(json, "sessionId", bus.sessionId);
            LogicUtil.jsonPut(json, "orderId", bus.orderId);
            LogicUtil.jsonPut(json, "platformId", bus.orderPlatformId);
            LogicUtil.jsonPut(json, "appPlatformId", bus.appPlatformId);
            LogicUtil.jsonPut(json, "timeStamp", bus.timeStamp);
        }
    }

    public JsonBuilder addBizType() {
        return setBizType(CoreData.biz.getEpayNetReqVal(false));
    }

    public JsonBuilder setBizType(String bizType) {
        LogicUtil.jsonPut(json, "bizType", bizType);
        return this;
    }

    public JsonBuilder put(String key, Object value) {
        LogicUtil.jsonPut(json, key, value);
        return this;
    }

    public JSONObject build() {
        return json;
    }

    /** The common part with the given request's fields put in (a null request adds none). */
    public JSONObject build(JSONObject request) {
        if (request != null) {
            java.util.Iterator<String> keys = request.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                LogicUtil.jsonPut(json, key, request.opt(key));
            }
        }
        return json;
    }
}
