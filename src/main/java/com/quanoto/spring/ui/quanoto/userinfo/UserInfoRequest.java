package com.quanoto.spring.ui.quanoto.userinfo;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.parser.UserInfoParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account's user info: read with GET /api/user (the first read of a start as "?initial", the
 * server's cached answer; later ones with a fresh "update" stamp) and changed with POST /api/user,
 * whose body holds only the fields being changed.
 */
public class UserInfoRequest {

    public void requestUserInfo(ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("update", String.valueOf(System.currentTimeMillis()));
        request("/api/user", params, callback);
    }

    public void requestUserInfoCached(ResponseCallbacks.ResultCallback callback) {
        request("/api/user?initial", null, callback);
    }

    public void updateUserInfo(JSONObject user, ResponseCallbacks.ResultCallback<Object> callback) {
        submit(user, callback);
    }

    public void submitUserInfo(Object info, ResponseCallbacks.ResultCallback<Object> callback) {
        submit(info, callback);
    }

    /** info is a JSONObject of the changed fields or a bean that fastjson writes as one. */
    public void submit(Object info, final ResponseCallbacks.ResultCallback<Object> callback) {
        Object body = info instanceof JSONObject ? info.toString() : JSON.toJSONString(info);
        new HttpRequests().postJson(ApiConfig.HOST, "/api/user", null, body, "/api/user",
                new HttpRequests.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, msg);
                        }
                    }
                });
    }

    private void request(String path, Map<String, String> params, final ResponseCallbacks.ResultCallback callback) {
        new HttpRequests().getWithHeaders(ApiConfig.HOST, path, params, RequestHeaders.buildCommonHeaders(), path,
                new HttpRequests.ErrorCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback != null) {
                            callback.onSuccess(UserInfoParser.parseUserInfo(result));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, msg);
                        }
                    }
                });
    }
}
