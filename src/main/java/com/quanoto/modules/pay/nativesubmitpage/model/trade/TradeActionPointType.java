/*
 * Lists the kinds of amount item, each with a positive type code, a negative code and a display
 * title, all read through getters.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.trade;

public enum TradeActionPointType {

    KOALA_BEAN(1, -1, "考拉豆优惠"),
    GOODS_COUPON(2, -2, "优惠券"),
    CONSUMPTION_GOLD(3, -3, "黑卡消费金"),
    RED_PACKAGE(4, -4, "红包"),
    DISCOUNT(5, -5, "多件多折"),
    FREIGHT(6, -6, "运费"),
    TAXES(7, -7, "税费"),
    GOODS_AMOUNT(8, -8, "商品金额"),
    ALLOWANCE(10, -10, "购物津贴"),
    SERVICE(11, -11, "服务保障"),
    BLACK_CARD(12, -12, "黑卡卡费"),
    /**
     * Unlike the other constants, its negative code is not the negation of its type: 13 pairs with
     * -9, and no constant uses type 9.
     */
    ACTIVITIES(13, -9, "活动立减"),
    UMP_KOALA_BEAN(14, -14, "考拉豆"),
    VIP_95_DISCOUNT(15, -15, "黑卡折扣"),
    ;

    private final int type;
    private final int negativeType;
    private final String title;

    TradeActionPointType(int type, int negativeType, String title) {
        this.type = type;
        this.negativeType = negativeType;
        this.title = title;
    }

    public int getNegativeType() {
        return negativeType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

}
