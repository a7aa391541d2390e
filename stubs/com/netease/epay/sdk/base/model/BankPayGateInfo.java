// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the add-card form's pay-gate answer).
package com.netease.epay.sdk.base.model;

/** What the bank's pay gate tells of a new card: the bank's name and its payment limits. */
public class BankPayGateInfo {
    public String bankName;
    public String quotaDesc;
}
