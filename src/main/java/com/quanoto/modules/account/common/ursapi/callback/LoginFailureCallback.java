package com.quanoto.modules.account.common.ursapi.callback;

import com.netease.loginapi.expose.URSAPI;
import com.quanoto.modules.account.common.model.LoginError;

/**
 * Failure of a URS account request handed on by {@link AccountUrsapiCallbackProxy}. Returns true
 * when it showed the error itself; false lets the proxy show the message under the form.
 */
public interface LoginFailureCallback {
    boolean onFailure(URSAPI api, int code, int subCode, Object message, LoginError loginError);
}
