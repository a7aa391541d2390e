// Stand-in for the NetEase URS account SDK (com.netease.loginapi). There is no account server: no
// third-party token is ever exchanged for one of these.
package com.netease.loginapi.expose;

/** The URS token a third-party sign-in is exchanged for. */
public class OauthToken {
    private String token;

    public String getToken() {
        return token;
    }
}
