// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (a bank the user picked for a new card).
package com.netease.epay.sdk.base.model;

/** A bank for a new card: its id, name and card type ("credit" or "debit"). */
public class SupportBanks {
    public String cardType;
    public String bankId;
    public String bankName;
}
