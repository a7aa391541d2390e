package com.quanoto.spring.helper;

import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.certification.NameAuthApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a name check ({@code /api/user/nameAuth}, as the name check form does) and tells whether
 * it passed. A refusal carries the server's message and its code under "错误类型".
 */
public class NameAuthManager {

    public interface SubmitCallback {
        void onSuccess();

        void onFail(String message, Map errorInfo);
    }

    public void submit(NameAuthApi api, final SubmitCallback callback) {
        new HttpRequests().postJson(ApiConfig.BASE_URL, "/api/user/nameAuth", null, api, "/api/user/nameAuth",
                new HttpRequests.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Map<String, String> errorInfo = new HashMap<>();
                        errorInfo.put("错误类型", String.valueOf(errorCode));
                        callback.onFail(msg, errorInfo);
                    }
                });
    }
}
