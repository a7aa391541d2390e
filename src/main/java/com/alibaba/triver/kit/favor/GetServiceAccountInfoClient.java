/*
 * Request client for service-account info. On success, data.result of the JSON body is converted
 * into GetServiceAccountResult. Failure responses always map to null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetServiceAccountInfoClient extends AsyncRequestClient
        <GetServiceAccountInfoParam, GetServiceAccountResult, GetServiceAccountResult>{
    private static final String TAG = "GetServiceAccountInfoCl";

    static {
        ReportUtil.addClassCallTime(1891588839);
    }

    public GetServiceAccountInfoClient(GetServiceAccountInfoParam mRequestParams,
                                       CommonListener<GetServiceAccountResult, GetServiceAccountResult> commonListener) {
        super(mRequestParams, commonListener);
    }

    @Override
    protected  GetServiceAccountResult configSuccessResponse(byte[] responseBytes) {
        // Any exception from decoding or parsing is logged and turned into null, so a malformed
        // body reaches the caller as null instead of throwing.
        try {
            String result = "";
            GetServiceAccountResult isSuccess = null;
            if (responseBytes != null && responseBytes.length != 0) {
                result = new String(responseBytes);
                // A body that parses to null JSON throws here, and the catch below turns that into
                // null.
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                if (data != null && !data.isEmpty()) {
                    JSONObject jsonObject = data.getJSONObject("result");
                    if (jsonObject != null && !jsonObject.isEmpty()){
                        // Stays null unless both data and data.result are non-empty objects.
                        isSuccess = jsonObject.toJavaObject(GetServiceAccountResult.class);
                    }
                }
            }
            return isSuccess;
        }catch (Exception e){
            RVLogger.e(TAG,e);
            return null;
        }
    }

    @Override
    protected GetServiceAccountResult configFailureResponse(byte[] responseBytes) {
        return null;
    }
}
