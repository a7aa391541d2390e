// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's answer to a request for an SMS code).
package com.netease.epay.sdk.base.model;

/** The answer to a request for an SMS code: the charge it belongs to and the server's attachment. */
public class SmsCode {
    public String chargeId;
    public String attach;
}
