/*
 * One row of a refund list. itemType selects HEADER, GOODS or FOOTER, and orderInfo carries that
 * row's order data. itemType starts at 0, which equals HEADER, and any int is accepted.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;

public class RefundListItem implements Serializable {

	public static final int HEADER = 0;
	
	public static final int GOODS = 1;
	
	public static final int FOOTER = 2;
	
	private static final long serialVersionUID = 2238050703746852695L;

	private int itemType;
	
	private RefundOrderInfo orderInfo;
	
	public int getItemType() {
		return itemType;
	}
	
	public RefundOrderInfo getOrderInfo() {
		return orderInfo;
	}
	
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public void setOrderInfo(RefundOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
