/*
 * Holds one logistics record for a waybill: the carrier name, the tracking number, and int ids,
 * type and status codes. Values are stored as set, and nothing here ties wayBillId, logisticsId
 * and linkId to one another.
 */
package com.quanoto.spring.model.order.detail;

import java.io.Serializable;

public class Bill implements Serializable {
	private String linkId;
	/**
	 * logisticsAmount is an int here, while OrderList keeps a double of the same name. A cast from
	 * that double truncates the fraction, so 12.5 becomes 12.
	 */
	private int logisticsAmount;
	private String logisticsCompanyName;
	private int logisticsId;
	private int logisticsStatus;
	private int wayBillId;
	private int wayBillType;
	/**
	 * waybillNum is the text tracking number and is separate from the int wayBillId; the two are
	 * set independently.
	 */
	private String waybillNum;

	public String getLinkId() {
		return this.linkId;
	}

	public int getLogisticsAmount() {
		return this.logisticsAmount;
	}

	public String getLogisticsCompanyName() {
		return this.logisticsCompanyName;
	}

	public int getLogisticsId() {
		return this.logisticsId;
	}

	public int getLogisticsStatus() {
		return this.logisticsStatus;
	}

	public int getWayBillId() {
		return this.wayBillId;
	}

	public int getWayBillType() {
		return this.wayBillType;
	}

	public String getWaybillNum() {
		return this.waybillNum;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public void setLogisticsAmount(int logisticsAmount) {
		this.logisticsAmount = logisticsAmount;
	}

	public void setLogisticsCompanyName(String logisticsCompanyName) {
		this.logisticsCompanyName = logisticsCompanyName;
	}

	public void setLogisticsId(int logisticsId) {
		this.logisticsId = logisticsId;
	}

	public void setLogisticsStatus(int logisticsStatus) {
		this.logisticsStatus = logisticsStatus;
	}

	public void setWayBillId(int wayBillId) {
		this.wayBillId = wayBillId;
	}

	public void setWayBillType(int wayBillType) {
		this.wayBillType = wayBillType;
	}

	public void setWaybillNum(String waybillNum) {
		this.waybillNum = waybillNum;
	}
}
