// Stand-in for the Cainiao logistics SDK's answer builder of its JS bridge modules: the map handed back to
// the JS page (success flag, error code of JsResponseCodeType, data).
package com.taobao.cainiao.logistic.hybrid.bifrost;

import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolHelper {
    private ProtocolHelper() {
    }

    public static Map getJsResponseData(boolean success, Object data, JsResponseCodeType codeType) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("errorCode", codeType == null ? JsResponseCodeType.CNJSResponseSuccess.getCodeType() : codeType.getCodeType());
        map.put("data", data);
        return map;
    }
}
