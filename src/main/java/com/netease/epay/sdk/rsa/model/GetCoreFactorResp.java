package com.netease.epay.sdk.rsa.model;

/** Answer of get_core_factor.htm: the account's certificate core factor. */
public class GetCoreFactorResp {
    public String coreFactor;
}
