/*
 * Pairs one Bill with the WayBill tracking entries that belong to it.
 */
package com.quanoto.spring.model.logistics;

import java.io.Serializable;
import java.util.List;

/**
 * 订单物流信息
 */
public class BillList implements Serializable {

	private Bill bill;
	
	/**
	 * Package-private, so classes in this package can use it without the accessors.
	 */
	List<WayBill> wayBill;

	public Bill getBill() {
		return bill;
	}

	public List<WayBill> getWayBill() {
		return wayBill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	public void setWayBill(List<WayBill> wayBill) {
		this.wayBill = wayBill;
	}

}
