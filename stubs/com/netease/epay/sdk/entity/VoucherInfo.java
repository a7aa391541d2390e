// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.entity;

/** The voucher chosen for the order (none: the older cashier that chooses it is not in the app). */
public final class VoucherInfo {


    private VoucherInfo() {
    }

    public static String getSelectedId() {
        return null;
    }
}
