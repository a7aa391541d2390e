/*
 * Tip row tied to an order, extending AmountModel; its IOrderItem getters return gOrderId and
 * orderId, and its type accessors read and write serviceType, so the row type and service type are
 * one value.
 */
package com.quanoto.order.model;

/**
 * 订单提示model
 */
public class OrderItemTipsModel extends AmountModel implements IOrderItem {
    private static final long serialVersionUID = 6028418942784923271L;

    /**
     * 服务类型
     */
    public int serviceType;
    public String gOrderId;
    /**
     * 订单id
     */
    public String orderId;
    /**
     * 右侧状态标题
     */
    public String rightStatusTitle;
    /**
     * 右侧状态颜色
     */
    public String rightStatusColor;
    /**
     * 服务详情地址
     */
    public String serviceDetailUrl;
    /**
     * 是否第一个
     */
    public boolean isFirst = false;
    /**
     * 是否最后一个
     */
    public boolean isLast = false;
    /**
     * app端跳转链接
     */
    public String clickUrl;
    public String utScm;

    @Override
    public String getGorderId() {
        return gOrderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * Maps the item type onto serviceType, so setType also changes the service type.
     */
    @Override
    public int getType() {
        return serviceType;
    }

    @Override
    public void setType(int type) {
        this.serviceType = type;
    }
}
