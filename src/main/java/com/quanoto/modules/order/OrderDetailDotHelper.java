/*
 * Fills click-tracking fields for the order detail page. The constructor stores the order id and
 * status, and each jump method writes them together with a fixed zone and a position label for
 * customer service or after-sale.
 */
package com.quanoto.modules.order;

import com.quanoto.modules.statistics.BaseDotBuilderExt;

/**
 * 订单详情页页面点击埋点
 */

public class OrderDetailDotHelper extends BaseDotBuilderExt {
    private String mOrderId;
    private String mOrderStatus;
    private static final long serialVersionUID = 8945453548449217810L;

    public OrderDetailDotHelper(String orderId, String orderStatus) {
        mOrderId = orderId;
        mOrderStatus = orderStatus;
    }

    public void jumpCustomerDot() {
        putId(mOrderId);
        putStatus(mOrderStatus);
        putZone("商品");
        putPosition("客服");
    }

    public void jumpAfterSaleDot() {
        putId(mOrderId);
        putStatus(mOrderStatus);
        putZone("商品");
        putPosition("售后");
    }
}
