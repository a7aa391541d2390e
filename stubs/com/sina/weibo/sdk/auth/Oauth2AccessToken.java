// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth; not served by the registry).
package com.sina.weibo.sdk.auth;

/** A Weibo sign-in's token; the stand-in never hands one out, and an empty one is not valid. */
public class Oauth2AccessToken {
    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty();
    }
}
