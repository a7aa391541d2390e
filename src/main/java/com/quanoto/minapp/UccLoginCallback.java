/*
 * Adapts UCC's login callback to onLoginListener: success becomes onLoginSuccess and failure
 * onLoginFail, dropping the site id, extra data, error code and message; the listener is fixed at
 * construction.
 */
package com.quanoto.minapp;

import com.ali.user.open.ucc.UccCallback;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.Map;

public final class UccLoginCallback implements UccCallback {
    final onLoginListener listener;

    @Override
    public final void onSuccess(String siteId, Map<Object, Object> extraData) {
        this.listener.onLoginSuccess();
    }

    @Override
    public final void onFail(String siteId, int errorCode, String errorMsg) {
        this.listener.onLoginFail();
    }

    UccLoginCallback(onLoginListener listener) {
        this.listener = listener;
    }
}
