/*
 * Share event holding the share ID, the shared order's ID and a boolean result, plus the inherited
 * optType.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

public class ShareEvent extends BaseEvent implements Serializable{
	
	private static final long serialVersionUID = 4199967757672303146L;
	/**
	 * 分享的ID
	 */
	private int shareId;
	
	/**
	 * 分享的订单ID
	 */
	private String orderId;
	
	/**
	 * Defaults to false, so an event posted without calling setResult reads false.
	 */
	private boolean result;
	public String getOrderId() {
		return orderId;
	}

	public boolean getResult() {
		return result;
	}

	public int getShareId() {
		return shareId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

}
