// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's suggestion for the phone of a new card).
package com.netease.epay.sdk.base.model;

/** The phone number offered for a new card, with its type and the quick-pay id it came from. */
public class PrefillMobilePhone {
    public String mobilePhone;
    public String phoneType;
    public String quickPayId;
}
