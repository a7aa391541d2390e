// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's answer to signing a card: the add-card pages' next step).
package com.netease.epay.sdk.base.model;

/** The answer to a card signing request: the card's quick-pay id, the charge and the server's attachment. */
public class AddCardInfo {
    public String quickPayId;
    public String chargeId;
    public String attach;
}
