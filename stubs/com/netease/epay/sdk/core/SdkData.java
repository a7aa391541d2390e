// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.core;

import com.netease.epay.sdk.entity.OrderInfo;

/** What the add-card line keeps while it runs: the bank of the card being added, and the order it pays. */
public final class SdkData {

    public static String bankName;
    public static OrderInfo orderInfo;

    private SdkData() {
    }

    /** "13812345678" -> "138****5678"; shorter numbers as they are. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
