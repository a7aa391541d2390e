// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.auth;

import com.obravex.alilang.login.network.api.NetworkRequest;

/** The second auth's requests: send the code ("sms") for the auth code, and check code and ID number. */
public final class SecondAuthRequests {
    private SecondAuthRequests() {
    }

    public static NetworkRequest createSendCodeRequest(String authCode, String type) {
        return new NetworkRequest().setPath("/mobile/auth/sendCode").setMethod(NetworkRequest.Method.POST)
                .addParam("authCode", authCode).addParam("type", type);
    }

    public static NetworkRequest createAuthRequest(String authCode, String smsCode, String creditNo) {
        return new NetworkRequest().setPath("/mobile/auth/verify").setMethod(NetworkRequest.Method.POST)
                .addParam("authCode", authCode).addParam("smsCode", smsCode).addParam("creditNo", creditNo);
    }
}
