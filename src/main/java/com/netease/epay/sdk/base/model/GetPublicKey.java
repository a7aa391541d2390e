// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

/** The server's public key for fingerprint pay. */
public class GetPublicKey {

    public String publicKey;
}
