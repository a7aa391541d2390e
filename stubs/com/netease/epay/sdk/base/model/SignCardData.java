// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's answer once a card is signed: the new card).
package com.netease.epay.sdk.base.model;

/** The answer to signing a card: the card now bound. */
public class SignCardData {
    public Card cardInfo;
}
