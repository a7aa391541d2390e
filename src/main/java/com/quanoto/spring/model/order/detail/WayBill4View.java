/*
 * Bundles a waybill's Bill record, its list of tracking entries, a package count and two int codes
 * for display. Fields are stored by reference as set. toString prints the Bill and the list
 * through their own toString, and Bill defines none, so it appears as its class name and hash
 * code.
 */
package com.quanoto.spring.model.order.detail;

import java.io.Serializable;
import java.util.List;

public class WayBill4View implements Serializable {
	private Bill bill;
	private int packageCount;
	/**
	 * state and status are separate ints, each 0 until set, and neither is derived from the other.
	 */
	private int state;
	private int status;
	private List<WayBill> wayBill;

	public Bill getBill() {
		return this.bill;
	}

	public int getPackageCount() {
		return this.packageCount;
	}

	public int getState() {
		return this.state;
	}

	public int getStatus() {
		return this.status;
	}

	public List<WayBill> getWayBill() {
		return this.wayBill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWayBill(List<WayBill> wayBill) {
		this.wayBill = wayBill;
	}

	public String toString() {
		return "WayBill4View{bill=" + this.bill + ", packageCount="
				+ this.packageCount + ", state=" + this.state + ", status="
				+ this.status + ", wayBill=" + this.wayBill + '}';
	}
}
