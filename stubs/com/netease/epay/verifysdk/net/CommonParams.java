// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers.
package com.netease.epay.verifysdk.net;

import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.verifysdk.config.GlobalParams;

import java.util.Iterator;

import org.json.JSONObject;

/** The common part of every request: the running verification and the device, from GlobalParams. */
public final class CommonParams {

    private CommonParams() {
    }

    public static JSONObject create() {
        JSONObject json = new JSONObject();
        JsonUtils.jsonPut(json, "platformId", GlobalParams.platformId);
        JsonUtils.jsonPut(json, "verifyToken", GlobalParams.verifyToken);
        JsonUtils.jsonPut(json, "packageName", GlobalParams.packageName);
        JsonUtils.jsonPut(json, "deviceUuid", GlobalParams.deviceUuid);
        JsonUtils.jsonPut(json, "deviceModel", GlobalParams.deviceModel);
        JsonUtils.jsonPut(json, "osVersion", GlobalParams.osVersion);
        JsonUtils.jsonPut(json, "securityUuid", GlobalParams.securityUuid);
        JsonUtils.jsonPut(json, "secInfo", GlobalParams.secInfo);
        return json;
    }

    /** The common part with the request's own fields put in (a null request adds none). */
    public static JSONObject build(JSONObject request) {
        JSONObject json = create();
        if (request != null) {
            Iterator<String> keys = request.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JsonUtils.jsonPut(json, key, request.opt(key));
            }
        }
        return json;
    }
}
