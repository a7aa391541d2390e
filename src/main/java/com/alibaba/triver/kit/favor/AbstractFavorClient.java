/*
 * Shared response handling for the favorite add and remove requests. On success, the response's
 * data.result is read as a boolean. Failure responses always map to null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbstractFavorClient extends AsyncRequestClient<RequestParams,Boolean,Boolean>{

    static {
        ReportUtil.addClassCallTime(1423309223);
    }

    public AbstractFavorClient(RequestParams mRequestParams, CommonListener<Boolean, Boolean> commonListener) {
        super(mRequestParams, commonListener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] responseBytes) {
        String result = "";
        // Stays null when the body is empty or data is missing or empty, so callers can tell "no
        // answer" apart from false.
        Boolean isSuccess = null;
            if (responseBytes != null && responseBytes.length != 0) {
                result = new String(responseBytes);
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                if (data != null && !data.isEmpty()){
                    // fastjson's getBooleanValue gives false when "result" is absent, so a
                    // non-empty data without it reads as false.
                    isSuccess = data.getBooleanValue("result");
                }
            }
        return isSuccess;
    }

    @Override
    protected Boolean configFailureResponse(byte[] responseBytes) {
        return null;
    }
}
