/*
 * Serializable freight bill bean for an order, holding the linking id, freight amount and status,
 * carrier name and waybill id, type and number. Each field sits behind a plain getter and setter
 * that stores or returns the value with no checks. Ints default to 0 and strings to null when
 * never set.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;

/**
 * 运费单实体
 */

public class Bill implements Serializable {
    private static final long serialVersionUID = 242135624443452149L;
    private String linkId;//订单关联运费单id

    /**
     * A plain int; no unit or rounding is applied here.
     */
    private int logisticsAmount;//运费金额

    private String logisticsCompanyName;//物流公司名称

    /**
     * Logistics record id, separate from wayBillId below.
     */
    private int logisticsId;

    private int logisticsStatus;//运费状态

    /**
     * The numeric waybill id, while waybillNum below holds the waybill number as text.
     */
    private int wayBillId;//运单Id

    private int wayBillType;//运单类型

    private String waybillNum;//运单号
    public String getLinkId() {
        return linkId;
    }

    public int getLogisticsAmount() {
        return logisticsAmount;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public int getLogisticsId() {
        return logisticsId;
    }

    public int getLogisticsStatus() {
        return logisticsStatus;
    }

    public int getWayBillId() {
        return wayBillId;
    }

    public int getWayBillType() {
        return wayBillType;
    }

    /**
     * Accessor casing differs from the WayBill methods (Waybill here), which sets the bean
     * property name seen by name-based mapping.
     */
    public String getWaybillNum() {
        return waybillNum;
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
