// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.exchange;

import com.obravex.alilang.login.network.api.NetworkRequest;

/** The public accounts' requests: the list the user may switch to, and the switch. */
public final class PublicAccountRequests {
    private PublicAccountRequests() {
    }

    public static NetworkRequest createAccountListRequest() {
        return new NetworkRequest().setPath("/mobile/account/publicList");
    }

    public static NetworkRequest createExchangeRequest(String account) {
        return new NetworkRequest().setPath("/mobile/account/exchange").setMethod(NetworkRequest.Method.POST)
                .addParam("account", account);
    }
}
