/*
 * Plain holder for a cookie value and its cookie type, with no parsing.
 */
package com.netease.epay.sdk.creditpay.model;

public class GetCookieByTokenMsg {
    public String cookie;
    public String cookieType;
}
