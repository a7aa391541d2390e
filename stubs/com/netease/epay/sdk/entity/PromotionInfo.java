// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.entity;

/** The promotions chosen for the order, by place (none: the older cashier that chooses them is not in the app). */
public final class PromotionInfo {


    private PromotionInfo() {
    }

    public static String getPromotionId(int index) {
        return null;
    }
}
