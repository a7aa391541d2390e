/*
 * Holds one of three ways to identify a user: a cookie and its type, a login id with key and
 * token, or an account id. Each factory sets only its own fields and leaves the rest null. @Keep
 * protects the factories from removal by code shrinking.
 */
package com.netease.nepaggregate.sdk.open;

import android.support.annotation.Keep;

public class EpayUserCredential {
    public String loginId;
    public String loginKey;
    public String loginToken;
    public String cookie;
    public String cookieType;
    public String accountId;

    @Keep
    public static EpayUserCredential initWithCookie (String cookieType, String cookie) {
        EpayUserCredential credential = new EpayUserCredential();
        credential.cookieType = cookieType;
        credential.cookie = cookie;
        return credential;
    }

    @Keep
    public static EpayUserCredential initWithToken (String loginId, String loginKey, String loginToken) {
        EpayUserCredential credential = new EpayUserCredential();
        credential.loginId = loginId;
        credential.loginKey = loginKey;
        credential.loginToken = loginToken;
        return credential;
    }

    @Keep
    public static EpayUserCredential initWithAccount(String accountId) {
        EpayUserCredential credential = new EpayUserCredential();
        credential.accountId = accountId;
        return credential;
    }

}
