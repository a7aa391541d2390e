/*
 * Carries one order's status code, status text and order time, keyed by the gorder and order ids,
 * as a plain mutable bean with no logic.
 */
package com.quanoto.spring.ui.order.model;

public class OrderItemHeader implements IOrderItem {
	private int orderStatus;
	/**
	 * The description is set separately and is never derived from orderStatus, so a caller that
	 * changes one must also change the other.
	 */
	private String orderStatusDesc;
	private String orderId;
	private String gorderId;
	/**
	 * Kept as ready-formatted text, unlike the long time field in OrderItemGoods.
	 */
	private String orderTime;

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
