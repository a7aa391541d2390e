package com.quanoto.spring.helper;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes (collects) a goods or takes the like back ({@code /api/user/favor/goods/{id}}, status 1 or
 * 0). The answer is handed on as it came; a failure's code and message go to onFailure.
 */
public class LikeApi {

    public void updateLike(long goodsId, int status, final ResponseCallbacks.ResultCallback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", String.valueOf(status));
        new HttpRequests().post(GoodsApi.HOST, "/api/user/favor/goods/" + goodsId, params,
                RequestHeaders.buildCommonHeaders(), "/api/user/favor/goods", new HttpRequests.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }
}
