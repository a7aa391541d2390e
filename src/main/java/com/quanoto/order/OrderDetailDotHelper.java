/*
 * Stores an order id and status once at construction and replays them into the inherited
 * jump-tracking builders. Each jump method sets the id, the status and the same fixed zone label,
 * and only the position label differs between the two.
 */
package com.quanoto.order;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderDetailDotHelper extends BaseDotBuilderExt {
    private static final long serialVersionUID = 8945453548449217810L;
    private String mOrderId;
    private String mOrderStatus;

    static {
        ReportUtil.addClassCallTime(-1158899576);
    }

    public OrderDetailDotHelper(String orderId, String orderStatus) {
        mOrderId = orderId;
        mOrderStatus = orderStatus;
    }

    public void jumpAfterSaleDot() {
        buildJumpId(mOrderId);
        buildJumpStatus(mOrderStatus);
        buildJumpZone("商品");
        buildJumpPosition("售后");
    }

    public void jumpCustomerDot() {
        buildJumpId(mOrderId);
        buildJumpStatus(mOrderStatus);
        buildJumpZone("商品");
        buildJumpPosition("客服");
    }
}
