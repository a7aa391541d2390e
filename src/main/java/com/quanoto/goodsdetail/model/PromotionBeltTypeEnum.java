package com.quanoto.goodsdetail.model;

/**
 * Kinds of the promotion belt (AppPromotionBeltView.promotionBeltType and the dynamic data's
 * "promotionBeltType").
 * <p>
 * The codes here are this build's own numbering: no source of the server's values was at hand,
 * so they must be checked against real answers.
 */
public enum PromotionBeltTypeEnum {
    PROMOTION(1),
    HARD_CORE(2),
    DEPOSIT_PRE_SALE(3);

    private final int code;

    PromotionBeltTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
