/*
 * Carries per-order summary values for one row in a list of IOrderItem objects: the item count and
 * paid amount as text, plus references to a Gorder, an OrderFailApply and a ShareOrderInfo. It is
 * a plain mutable bean with no logic, so every field stays null until its setter runs.
 */
package com.quanoto.spring.ui.order.model;

import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.OrderFailApply;
import com.quanoto.spring.model.order.ShareOrderInfo;

public class OrderItemFooter implements IOrderItem {
    private String gorderId;
    private String orderId;
    /**
     * Count and amount are kept as strings, and nothing here parses or checks them, so their
     * formatting is up to whoever sets them.
     */
    private String goodsNum;
    private String payAmount;
    /**
     * These three references stay null unless set, so readers must check them before use.
     */
    private OrderFailApply orderFailApply;
    private ShareOrderInfo shareOrderInfo;
    private Gorder gorder;

    public String getGoodsNum() {
        return goodsNum;
    }

    public Gorder getGorder() {
        return gorder;
    }

    @Override
    public String getGorderId() {
        return gorderId;
    }
    
    public OrderFailApply getOrderFailApply() {
        return orderFailApply;
    }
    @Override
    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public ShareOrderInfo getShareOrderInfo() {
        return shareOrderInfo;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGorder(Gorder gorder) {
        this.gorder = gorder;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }
    
    public void setOrderFailApply(OrderFailApply orderFailApply) {
        this.orderFailApply = orderFailApply;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setShareOrderInfo(ShareOrderInfo shareOrderInfo) {
        this.shareOrderInfo = shareOrderInfo;
    }
}
