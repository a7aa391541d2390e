// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

import java.util.List;

/** The discounts of an order. */
public class PromotionInfo {

    public List<Promotion> promotions;
}
