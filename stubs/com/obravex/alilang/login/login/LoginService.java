// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import com.obravex.alilang.login.network.api.NetworkClient;

/** The login requests' client. */
public class LoginService {
    public final NetworkClient mNetworkClient = new NetworkClient();
}
