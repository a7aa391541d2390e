// Stand-in for the URS SDK's third-party token (com.netease.loginapi.expose.vo): what a finished
// third-party sign-in hands to the account service.
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.expose.URSException;

public class AuthAccessToken {
    private String accessToken;
    private String openId;
    private Object oauthTokenObject;
    private URSException error;

    public AuthAccessToken setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public AuthAccessToken setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public AuthAccessToken setOauthTokenObject(Object tokenObject) {
        this.oauthTokenObject = tokenObject;
        return this;
    }

    public AuthAccessToken setError(URSException error) {
        this.error = error;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public URSException getError() {
        return error;
    }
}
