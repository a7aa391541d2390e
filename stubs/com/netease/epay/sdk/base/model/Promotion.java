// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the pay method answer and the pay page).
package com.netease.epay.sdk.base.model;

/** One discount the server offers for a payment. */
public class Promotion {
    public String promotionId;
    public String showMsg;
    /** The one the server marks as chosen. */
    public boolean isMark;
    /** A random discount: its amount is known only after paying. */
    public boolean isRandom;

    public boolean isRandom() {
        return isRandom;
    }
}
