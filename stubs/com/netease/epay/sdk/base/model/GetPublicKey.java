// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's answer to "get_ewallet_public_key.htm").
package com.netease.epay.sdk.base.model;

/** The wallet's public key (Base64 X.509) that fingerprint tokens are encrypted with. */
public class GetPublicKey {
    public String publicKey;
}
