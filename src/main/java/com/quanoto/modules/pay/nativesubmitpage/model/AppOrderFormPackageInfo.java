/*
 * Describes a package whose goods are grouped into BookGroupView entries rather than held in a
 * flat goods list. It also carries warehouse, merchant, display flags and a gOrderId. The
 * accessors only store and return values, and toString builds a readable dump of the fields.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppOrderFormPackageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer importType;
    /**
     * Held and returned by reference, so changes made through the getter show up in this object.
     */
    private List<BookGroupView> orderFormPackageGroupList;
    /**
     * Boxed fields read null until set, and that null also appears in the toString output.
     */
    private Long warehouseId;
    private Integer showRemarkInput;
    private String warehouseName;
    private Integer isPreSale;
    private Long merchantId;
    private Integer isSelf;
    private String popLabel;
    private String popIcon;
    /**
     * Set and read like the other fields, but toString leaves it out.
     */
    private String gOrderId;

    public String getGOrderId() {
        return this.gOrderId;
    }

    public Integer getImportType() {
        return this.importType;
    }

    public Integer getIsPreSale() {
        return this.isPreSale;
    }

    public Integer getIsSelf() {
        return this.isSelf;
    }

    public Long getMerchantId() {
        return this.merchantId;
    }

    public List<BookGroupView> getOrderFormPackageGroupList() {
        return this.orderFormPackageGroupList;
    }

    public String getPopIcon() {
        return this.popIcon;
    }

    public String getPopLabel() {
        return this.popLabel;
    }

    public Integer getShowRemarkInput() {
        return this.showRemarkInput;
    }

    public Long getWarehouseId() {
        return this.warehouseId;
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public void setGOrderId(final String gOrderId) {
        this.gOrderId = gOrderId;
    }

    public void setImportType(final Integer importType) {
        this.importType = importType;
    }

    public void setIsPreSale(final Integer isPreSale) {
        this.isPreSale = isPreSale;
    }

    public void setIsSelf(final Integer isSelf) {
        this.isSelf = isSelf;
    }

    public void setMerchantId(final Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderFormPackageGroupList(final List<BookGroupView> orderFormPackageGroupList) {
        this.orderFormPackageGroupList = orderFormPackageGroupList;
    }

    public void setPopIcon(final String popIcon) {
        this.popIcon = popIcon;
    }

    public void setPopLabel(final String popLabel) {
        this.popLabel = popLabel;
    }

    public void setShowRemarkInput(final Integer showRemarkInput) {
        this.showRemarkInput = showRemarkInput;
    }

    public void setWarehouseId(final Long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(final String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Builds the text by string concatenation, which never throws on null fields.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null warehouseName prints as
        // warehouseName='null' and a null warehouseId prints as warehouseId=null. The group list
        // prints through the list's own toString, which calls toString on each BookGroupView.
        return "AppOrderFormPackageInfo{orderFormPackageGroupList=" + this.orderFormPackageGroupList + ", importType=" + this.importType + ", warehouseId=" + this.warehouseId + ", warehouseName='" + this.warehouseName + '\'' + ", isPreSale=" + this.isPreSale + ", merchantId=" + this.merchantId + ", isSelf=" + this.isSelf + ", popIcon='" + this.popIcon + '\'' + ", popLabel='" + this.popLabel + '\'' + ", showRemarkInput=" + this.showRemarkInput + '}';
    }
}
