/*
 * One part of a combined payment: a pay method string and its amount string.
 */
package com.netease.epay.sdk.klvc.model;

import java.math.BigDecimal;

public class CombinedPayInfo {

    public String payAmount;
    public String payMethod;

    public BigDecimal getPayAmount() {
        // A null or non-numeric amount keeps this 0.00 default, so callers never get null.
        BigDecimal bigDecimal = new BigDecimal("0.00");
        try {
            bigDecimal = new BigDecimal(payAmount);
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return bigDecimal;
    }

}
