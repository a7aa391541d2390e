/*
 * Issues the startup requests for application and user information. loadAppInfo builds a query
 * with an initial flag, a push message token and the app version, and requestAppInfo then adds a
 * device model header and routes the reply through AppInfoCallback. loadUserInfo and
 * refreshUserInfo both go through requestUserInfo, whose UserInfoCallback parses the user body.
 * Only the path and query differ between the two user calls.
 */
package com.quanoto.spring.service;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.user.InitializationUserInfo;

import java.util.HashMap;
import java.util.Map;

public class AppInitService
        extends BaseApi {
    private void requestUserInfo(String path, Map<String, String> params, BaseApi.ResultCallback<InitializationUserInfo> listener) {
        // The same path string is passed twice, once as the request path and again as the last
        // argument of getWithBase; params may be null, as loadUserInfo passes.
        new HttpRequests().getWithBase(path, params, RequestHeaders.buildCommonHeaders(), path, new UserInfoCallback(this, listener));
    }

    private void requestAppInfo(Map<String, String> params, BaseApi.ResultCallback<InitializationAppInfo> listener) {
        HttpRequests request = new HttpRequests();
        Map<String, String> commonHeader = RequestHeaders.buildCommonHeaders();
        // deviceModel is added only for the app-info request; both user-info requests send the
        // common headers unchanged.
        commonHeader.put("deviceModel", DeviceInfo.getModel());
        request.getWithBase("/api/application", params, commonHeader, "/api/application", new AppInfoCallback(this, listener));
    }

    public void loadAppInfo(BaseApi.ResultCallback<InitializationAppInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("initial", "1");
        params.put("messageToken", com.netease.pushservice.message.MessageHelper.generateUuid(HTApplication.getInstance().getApplicationContext()));
        params.put("version", AppInfo.getVersionName());
        requestAppInfo(params, listener);
    }

    public void loadUserInfo(BaseApi.ResultCallback<InitializationUserInfo> listener) {
        // The initial marker sits in the path itself rather than in params, which are null here.
        requestUserInfo("/api/user?initial", null, listener);
    }

    public void refreshUserInfo(BaseApi.ResultCallback<InitializationUserInfo> listener) {
        Map<String, String> params = new HashMap<>();
        // A millisecond timestamp, e.g. update=1700000000000, makes repeated refresh queries carry
        // different values.
        params.put("update", String.valueOf(System.currentTimeMillis()));
        requestUserInfo("/api/user", params, listener);
    }
}
