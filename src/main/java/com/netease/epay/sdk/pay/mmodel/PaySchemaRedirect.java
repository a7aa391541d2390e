package com.netease.epay.sdk.pay.mmodel;

/** A pay scheme's redirect, as MsonUtil reads it: the scheme's id and the url to go to. */
public class PaySchemaRedirect {
    public String paySchemaId;
    public String redirectUrl;
}
