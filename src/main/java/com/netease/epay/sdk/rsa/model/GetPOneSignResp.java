package com.netease.epay.sdk.rsa.model;

/** Answer of get_pay_p1_sign.htm: the server's signed source (p1Source) and its signature (p1Sign). */
public class GetPOneSignResp {
    public String p1Sign;
    public String p1Source;
}
