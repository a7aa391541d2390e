/*
 * Plain data holder for deduction amounts kept as strings. Its detail block holds a single
 * promotion cell, a single voucher cell and a list of hongbao cells, each an id and an amount.
 */
package com.netease.epay.sdk.klvc.card.model;

import java.util.List;

public class GetDeductionByBankMsg {
    public static class Cell {
        public String id;
        public String amount; //抵扣对应
    }

    public static class AddCardDeduction {
        public Cell promotions;
        public Cell vouchers;
        public List<Cell> hongbaos;
        public boolean hasRandomPromotion;
    }

    public String precardDeductionAmount;  //卡通预付款抵扣金额
    public String couponDeductionAmount;  //优惠抵扣金额：代金券+红包+抵扣金
    public AddCardDeduction deductionDetail;
}
