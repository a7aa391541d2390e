/*
 * Describes one waybill and its logistics company as a serializable bean: seventeen boxed or
 * string fields that stay null until set, plus an int ownerType that starts at 0. Accessors only
 * store and return values, with no validation or conversion, so any checks on status codes, ids or
 * phone numbers must be done by the callers that build or read these objects.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppWayBillView implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The codes complaintStatus, logisticsStatus and wayBillType are Integer, so null means unset,
     * and unboxing one of them into an int while it is null throws NullPointerException.
     */
    private Integer complaintStatus;
    private String  linkId;
    private String  logisticsCompanyCode;
    private String  logisticsCompanyName;
    private String  logisticsDetail;
    /**
     * Numeric id held as Long, unlike linkId and waybillNum, which are strings; a null here is
     * distinct from 0.
     */
    private Long    logisticsId;
    private String  logisticsLogo;
    private String  logisticsPhone;
    private String  logisticsServicePhone;
    private String  logisticsServiceTime;
    private Integer logisticsStatus;
    private String  logisticsTips;
    private String  logisticsWebSite;
    private String  remarks;
    private Long    wayBillId;
    private Integer wayBillType;
    /**
     * Bean property names come from the accessors, giving "waybillNum" here but "wayBillId" and
     * "wayBillType" above; that casing matters to any name-based mapping such as JSON
     * serialization.
     */
    private String  waybillNum;
    /**
     * Primitive with an explicit 0, so it can never be null and reads 0 until setOwnerType is
     * called; the initializer matches Java's default for int.
     */
    private int ownerType = 0;

    public Integer getComplaintStatus() {
        return this.complaintStatus;
    }

    public String getLinkId() {
        return this.linkId;
    }

    public String getLogisticsCompanyCode() {
        return this.logisticsCompanyCode;
    }

    public String getLogisticsCompanyName() {
        return this.logisticsCompanyName;
    }

    public String getLogisticsDetail() {
        return this.logisticsDetail;
    }

    public Long getLogisticsId() {
        return this.logisticsId;
    }

    public String getLogisticsLogo() {
        return this.logisticsLogo;
    }

    public String getLogisticsPhone() {
        return this.logisticsPhone;
    }

    public String getLogisticsServicePhone() {
        return this.logisticsServicePhone;
    }

    public String getLogisticsServiceTime() {
        return this.logisticsServiceTime;
    }

    public Integer getLogisticsStatus() {
        return this.logisticsStatus;
    }

    public String getLogisticsTips() {
        return this.logisticsTips;
    }

    public String getLogisticsWebSite() {
        return this.logisticsWebSite;
    }

    /**
     * Returns a primitive, so a bean or JSON mapper reading this property gets a number, never
     * null.
     */
    public int getOwnerType() {
        return ownerType;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public Long getWayBillId() {
        return this.wayBillId;
    }

    public Integer getWayBillType() {
        return this.wayBillType;
    }

    public String getWaybillNum() {
        return this.waybillNum;
    }

    public void setComplaintStatus(Integer complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLogisticsCompanyCode(String logisticsCompanyCode) {
        this.logisticsCompanyCode = logisticsCompanyCode;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setLogisticsDetail(String logisticsDetail) {
        this.logisticsDetail = logisticsDetail;
    }

    public void setLogisticsId(Long logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setLogisticsLogo(String logisticsLogo) {
        this.logisticsLogo = logisticsLogo;
    }

    public void setLogisticsPhone(String logisticsPhone) {
        this.logisticsPhone = logisticsPhone;
    }

    public void setLogisticsServicePhone(String logisticsServicePhone) {
        this.logisticsServicePhone = logisticsServicePhone;
    }

    public void setLogisticsServiceTime(String logisticsServiceTime) {
        this.logisticsServiceTime = logisticsServiceTime;
    }

    public void setLogisticsStatus(Integer logisticsStatus) {
        this.logisticsStatus = logisticsStatus;
    }

    public void setLogisticsTips(String logisticsTips) {
        this.logisticsTips = logisticsTips;
    }

    public void setLogisticsWebSite(String logisticsWebSite) {
        this.logisticsWebSite = logisticsWebSite;
    }

    /**
     * Accepts any int value; no range check is applied.
     */
    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setWayBillId(Long wayBillId) {
        this.wayBillId = wayBillId;
    }

    public void setWayBillType(Integer wayBillType) {
        this.wayBillType = wayBillType;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }
}
