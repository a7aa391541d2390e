/*
 * Plain holder for refund-page text: refundSec, card number and bank name, all strings.
 */
package com.netease.epay.sdk.klvc.card.model;

public class RefundPageInfo {
    public String refundSec;
    public String cardNo;
    public String bankName;
}
