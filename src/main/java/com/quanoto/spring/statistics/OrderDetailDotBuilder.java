/*
 * Presets the event category to the order-details constant, which dot() then sends as the
 * category.
 */
package com.quanoto.spring.statistics;

public class OrderDetailDotBuilder extends BaseDotBuilder{
    public static final String CATEGORY_ORDER_DETAILS = "订单详情页";
    public static final String ATRRIBUTES_ORDER = "订单";

    public OrderDetailDotBuilder() {
        category = CATEGORY_ORDER_DETAILS;
    }
}
