/*
 * Aggregates the shipment details of one order: a single Bill, a list of BillList groups that each
 * carry their own tracking entries, a flat WayBill list, a package count and two integer codes.
 */
package com.quanoto.spring.model.logistics;

import java.io.Serializable;
import java.util.List;

/**
 * 运单信息
 */
public class WayBillInfo implements Serializable {

	// 运单列表详情信息
	private Bill bill;

	// 账单物流轨迹
	private List<BillList> billList;

	/**
	 * Not computed from billList; it holds whatever value was set and reads 0 otherwise.
	 */
	private int packageCount;
	/**
	 * state and status are separate ints. This class maps neither one to constants or to the
	 * other.
	 */
	private int state;
	private int status;
	private List<WayBill> wayBill;


	public Bill getBill() {
		return bill;
	}

	public List<BillList> getBillList() {
		return billList;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}

	public List<WayBill> getWayBill() {
		return wayBill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	public void setBillList(List<BillList> billList) {
		this.billList = billList;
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

}
