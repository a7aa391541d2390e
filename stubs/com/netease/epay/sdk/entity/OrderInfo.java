// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.entity;

import java.util.List;

/** The order the add-card line pays: whether a result page follows the payment, and its market offers. */
public class OrderInfo {

    public boolean showPayResult;
    public List<Object> marketList;
}
