/*
 * Holds registration data that Gson fills from JSON keys of the same names: a cookie with its
 * timeout, account and session ids, and a ShortPwdEncodeFactor.
 */
package com.netease.epay.sdk.model;

import com.google.gson.annotations.SerializedName;

public class RegisterData {

    @SerializedName("epayCookie")
    public String epayCookie;
    @SerializedName("accountId")
    public String accountId;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("epayCookieTimeout")
    public long epayCookieTimeout;

    @SerializedName("shortPwdEncodeFactor")
    public ShortPwdEncodeFactor shortPwdEncodeFactor;
}
