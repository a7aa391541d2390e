// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import com.obravex.alilang.login.network.api.NetworkRequest;

/** The login requests: the account login, and the one-step login's session and result. */
public final class LoginRequests {
    private LoginRequests() {
    }

    public static NetworkRequest createPasswordLoginRequest(String account, String password) {
        return new NetworkRequest().setPath("/mobile/login/password").setMethod(NetworkRequest.Method.POST)
                .setNeedSession(false).addParam("account", account).addParam("password", password);
    }

    public static NetworkRequest createOneStepSessionRequest(String appKey) {
        return new NetworkRequest().setPath("/mobile/login/oneStepSession").setNeedSession(false)
                .addParam("appKey", appKey);
    }

    public static NetworkRequest createOneStepResultRequest() {
        return new NetworkRequest().setPath("/mobile/login/oneStepResult").setNeedSession(false);
    }
}
