package com.quanoto.modules.account.common.ursapi.callback;

import com.netease.loginapi.expose.URSAPI;

/**
 * Success of a URS account request handed on by {@link AccountUrsapiCallbackProxy}.
 */
public interface LoginSuccessCallback {
    void onSuccess(URSAPI api, Object result, Object extra);
}
