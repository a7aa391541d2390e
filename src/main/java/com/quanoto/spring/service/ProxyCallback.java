/*
 * Forwards a FavorApi response to the caller's listener: raw JSON on success, code plus message on
 * error. Unlike most forwarding callbacks it tolerates a null listener, so a request can be sent
 * without one.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;

class ProxyCallback implements HttpRequests.ResponseCallback {
    final FavorApi service;
    final BaseApi.ResultCallback listener;

    ProxyCallback(FavorApi service, BaseApi.ResultCallback listener) {
        this.service = service;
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
            listener.onSuccess(result);
        }
    }
}
