/*
 * Order notification event carrying an order ID, a merged-order ID, an order status and a
 * merged-payment status. changeOrderState builds one from the two IDs and an operation type. It
 * then publishes the event with a plain post rather than the sticky post used by MsgEvent.
 */
package com.quanoto.spring.model.event;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.model.response.StatusStatic;

import java.io.Serializable;

/**
 * 订单通知事件
 */
public class OrderEvent extends BaseEvent implements Serializable {
	private static final long serialVersionUID = -2731337251264864608L;
	
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 合并订单ID
	 */
	private String gOrderId;
	
	/**
	 * 订单状态
	 */
	private StatusStatic statusStatic;
	
	/**
	 * 合并支付时状态 ！=0 是合并订单
	 */
	private int mergedStatus;
	
	
	/**
	 * Sets only the two IDs and optType. statusStatic stays null and mergedStatus stays 0, and
	 * according to its field comment a non-zero mergedStatus would mark a merged order.
	 */
	public static void changeOrderState(String orderId,String gOrderId,int optType){
		OrderEvent orderEvent = new OrderEvent();
		orderEvent.setOrderId(orderId);
		orderEvent.setgOrderId(gOrderId);
		orderEvent.setOptType(optType);
		HTApplication.getEventBus().post(orderEvent);
	}
	
	public int getMergedStatus() {
		return mergedStatus;
	}

	public String getOrderId() {
		return orderId;
	}

	public StatusStatic getStatusStatic() {
		return statusStatic;
	}

	public String getgOrderId() {
		return gOrderId;
	}
	
	public void setMergedStatus(int mergedStatus) {
		this.mergedStatus = mergedStatus;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatusStatic(StatusStatic statusStatic) {
		this.statusStatic = statusStatic;
	}

	public void setgOrderId(String gOrderId) {
		this.gOrderId = gOrderId;
	}
}
