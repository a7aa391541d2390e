/*
 * Network request for error-guide content. On success, the "data" string of the JSON body is
 * parsed into ErrorGuideRspData. On failure, the "data" object of the body is handed back as a raw
 * JSONObject.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorGuideRequest extends AsyncRequestClient<ErrorGuideParams, ErrorGuideRspData, JSONObject> {
    static {
        ReportUtil.addClassCallTime(626376421);
    }

    public ErrorGuideRequest(ErrorGuideParams mRequestParams, CommonListener<ErrorGuideRspData, JSONObject> commonListener) {
        super(mRequestParams, commonListener);
    }

    @Override
    protected ErrorGuideRspData configSuccessResponse(byte[] responseBytes) {
        // Bytes are decoded with the platform default charset.
        String result = new String(responseBytes);
        ErrorGuideRspData  rspData = null;
        JSONObject jsonObject = JSONObject.parseObject(result);
        if(jsonObject != null){
            // The result stays null when the body does not parse to an object; "data" is read as a
            // string and parsed a second time into the typed class.
            rspData = JSONObject.parseObject(jsonObject.getString("data"),ErrorGuideRspData.class);
        }

        return rspData;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] responseBytes) {
        JSONObject rspJObj = null;
        String result = new String(responseBytes);

        rspJObj = JSONObject.parseObject(result);
        if(rspJObj != null){
            // Null when the body has no "data" object.
            rspJObj = rspJObj.getJSONObject("data");
        }

        return rspJObj;
    }
}
