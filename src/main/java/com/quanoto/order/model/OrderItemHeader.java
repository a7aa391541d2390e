/*
 * Header row for one group order: parse reads a Gorder into a formatted date, the group status
 * title, the first sub-order's status code, ids and a delete flag, and the getters return those
 * cached values.
 */
package com.quanoto.order.model;

import app.util.TimeUtils2;

import app.ui.corner.ListItem;

public class OrderItemHeader implements IOrderItem, ListItem {
    private static final long serialVersionUID = 922791888431608712L;
    private String orderTime;
    private String orderStatusDesc;
    private int orderStatus;
    private int unionStatus;
    private String orderId;
    private String gorderId;
    private boolean showDelete = false;
    private Gorder gorder;

    /**
     * showDelete is only ever set to true here, never back to false, so reusing an instance
     * carries an earlier true forward.
     */
    public void parse(Gorder gorder) {
        // Only the date part is kept, in year-month-day order.
        this.orderTime = TimeUtils2.formatWithPattern(gorder.gorderTime, "yyyy-MM-dd");
        DepositInfoModel depositInfoModel = gorder.depositInfoModel;
        if (depositInfoModel != null) {
            this.unionStatus = depositInfoModel.depositStatus;
        } else {
            // -1 marks missing deposit info so it matches neither deposit status in the delete
            // check below.
            this.unionStatus = -1;
        }

        // The status code comes from the first sub-order, while the description is the group-level
        // title.
        this.orderStatus = gorder.getOrderListFirst().orderStatus;
        this.orderStatusDesc = gorder.gorderStatusTitle;
        this.orderId = gorder.getOrderListFirst().getOrderId();
        this.gorderId = gorder.gorderId;
        this.gorder = gorder;

        // 定金状态 1、7 或订单状态 3、4、5 时可删除
        if(1 == unionStatus || 7 == unionStatus){
            showDelete = true;
        }else if (3 == orderStatus ||
                4 == orderStatus ||
                5 == orderStatus) {
            showDelete = true;
        }
    }

    public Gorder getGorder() {
        return gorder;
    }

    @Override
    public String getGorderId() {
        return gorderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

}
