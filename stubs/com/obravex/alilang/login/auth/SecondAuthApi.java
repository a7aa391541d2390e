// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.auth;

import com.obravex.alilang.login.network.api.NetworkClient;

public class SecondAuthApi {
    public final NetworkClient client = new NetworkClient();
}
