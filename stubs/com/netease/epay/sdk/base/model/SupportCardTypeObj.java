// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the add-card page's list of banks it supports).
package com.netease.epay.sdk.base.model;

import java.util.ArrayList;

/** The banks that take one card type ("debit" or "credit"). */
public class SupportCardTypeObj {
    public String cardType;
    public ArrayList<SupportBanks> banks;
}
