/*
 * Forwards a network request from a script to HybridMtopUtils, passing the raw params string and
 * the container context, and answers the JS callback when the asynchronous listener fires. The
 * response's success flag, error map and data map are wrapped in a three-key map and then in the
 * bridge's standard response envelope. A null response yields an error envelope with no data.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.HybridMtopUtils;
import com.taobao.cainiao.logistic.hybrid.model.CNHybridResponse;

import java.util.HashMap;
import java.util.Map;

public class JsHybridRequestNetworkModule extends BaseHybridModule {
    /**
     * All three keys are put even when error or data is null, so the script always receives the
     * same three fields.
     */
    private Map getBizCallBackOption(boolean success, Map error, Map data) {
        Map bizCallBackOptionsMap = new HashMap();
        bizCallBackOptionsMap.put("success", success);
        bizCallBackOptionsMap.put("error", error);
        bizCallBackOptionsMap.put("data", data);
        return bizCallBackOptionsMap;
    }

    @Override
    public String moduleName() {
        return "Network";
    }

    //网络请求
    @JSAsyncHybrid
    public void cnMtopRequest(String params, final JsCallback callback) {
        HybridMtopUtils mUploadUtility = new HybridMtopUtils();
        mUploadUtility.requesMtop(mContainerContext, params, new HybridMtopUtils.HybridMtopResponseListener() {
            public void responseCallback(CNHybridResponse response) {
                Map jsData = null;
                if (response == null) {
                    callback.invoke(ProtocolHelper.getJsResponseData(false, jsData, JsResponseCodeType.CNJSResponseError));
                    return;
                }
                // The envelope is marked successful whenever a response arrived, even if
                // response.success is false, so the business outcome travels only inside jsData.
                jsData = getBizCallBackOption(response.success, response.error, response.data);
                callback.invoke(ProtocolHelper.getJsResponseData(true, jsData, JsResponseCodeType.CNJSResponseSuccess));
            }
        });
    }
}
