// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers.
package com.netease.epay.sdk.base.model;

import java.util.List;

/** The discounts offered for a payment. */
public class PromotionInfo {
    public List<Promotion> promotions;
}
