package com.quanoto.spring.model.order.detail;

import java.io.Serializable;

public class Bill implements Serializable {
	private String linkId;
	/**
	 * This is held as an int, unlike the double logisticsAmount in OrderList. Copying across needs
	 * a cast that drops the fraction, so 12.5 becomes 12.
	 */
	private int logisticsAmount;
	private String logisticsCompanyName;
	private int logisticsId;
	private int logisticsStatus;
	private int wayBillId;
	private int wayBillType;
	/**
	 * The getter and setter spell this Waybill while the other accessors use WayBill. Mappers use
	 * these spellings as property names.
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

	public void setLinkId(String paramString) {
		this.linkId = paramString;
	}

	public void setLogisticsAmount(int paramInt) {
		this.logisticsAmount = paramInt;
	}

	public void setLogisticsCompanyName(String paramString) {
		this.logisticsCompanyName = paramString;
	}

	public void setLogisticsId(int paramInt) {
		this.logisticsId = paramInt;
	}

	public void setLogisticsStatus(int paramInt) {
		this.logisticsStatus = paramInt;
	}

	public void setWayBillId(int paramInt) {
		this.wayBillId = paramInt;
	}

	public void setWayBillType(int paramInt) {
		this.wayBillType = paramInt;
	}

	public void setWaybillNum(String paramString) {
		this.waybillNum = paramString;
	}
}
