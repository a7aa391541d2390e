/*
 * Order amount strings and the deduction detail behind the payable amount.
 */
package com.netease.epay.sdk.klvc.model;

public class Amount {
    public String orderAmount;
    public String deductionAmount;
    public String payOrderAmount;

    public DeductionDetail deductionDetail;
}
