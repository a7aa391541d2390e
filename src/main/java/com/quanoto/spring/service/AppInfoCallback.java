/*
 * Adapts the app-info HTTP response for the caller's ResultCallback. Errors pass through with
 * their code and message. A success body is parsed with InitializationAppInfo.parseJson before it
 * is delivered, so the listener receives the model object rather than raw JSON.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.common.net.HttpRequests;

class AppInfoCallback implements HttpRequests.ErrorCallback {
    final AppInitService owner;
    final BaseApi.ResultCallback listener;

    AppInfoCallback(AppInitService owner, BaseApi.ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        listener.onFailure(errorCode, errorMsg);
    }


    @Override
    public void onSuccess(org.json.JSONObject result) {
        listener.onSuccess(InitializationAppInfo.parseJson(result, true));
    }
}
