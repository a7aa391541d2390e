/*
 * Finishes the user-info requests from AppInitService. A success body is turned into the model by
 * UserInfoParser and handed to the listener, and errors pass through. A null listener makes both
 * paths do nothing, and the body is then not parsed at all.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.parser.UserInfoParser;

class UserInfoCallback implements HttpRequests.ErrorCallback {
    final AppInitService owner;
    final BaseApi.ResultCallback listener;

    UserInfoCallback(AppInitService owner, BaseApi.ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        if (listener != null) {
            listener.onSuccess(UserInfoParser.parseUserInfo(result));
        }
    }
}
