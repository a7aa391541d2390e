/*
 * Carries one shipment's carrier name, numeric carrier code, waybill number and logo address as a
 * serializable value object.
 */
package com.quanoto.spring.model.logistics;

import java.io.Serializable;

/**
 * 订单物流信息
 */
public class Bill implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized Bill objects loadable across compiles as long as
	 * this number stays the same.
	 */
	private static final long serialVersionUID = -5128102363738338677L;
	// 物流公司名称
	private String logisticsCompanyName;
	// 物流公司编码
	private int logisticsId;
	// 运单号
	private String waybillNum;
	
	/**
	 * Carrier logo address, reachable only through getLogisticsLogo and setLogisticsLogo.
	 */
	private String logisticsLogo;

	public String getLogisticsCompanyName() {
		return logisticsCompanyName;
	}

	/**
	 * The code is a primitive int, so an unset code reads 0 rather than null.
	 */
	public int getLogisticsId() {
		return logisticsId;
	}

	public String getLogisticsLogo() {
		return logisticsLogo;
	}

	public String getWaybillNum() {
		return waybillNum;
	}

	public void setLogisticsCompanyName(String logisticsCompanyName) {
		this.logisticsCompanyName = logisticsCompanyName;
	}

	public void setLogisticsId(int logisticsId) {
		this.logisticsId = logisticsId;
	}

	public void setLogisticsLogo(String logisticsLogo) {
		this.logisticsLogo = logisticsLogo;
	}

	public void setWaybillNum(String waybillNum) {
		this.waybillNum = waybillNum;
	}

}
