/*
 * Describes one package of an order form: the goods views it ships, plus warehouse, merchant,
 * logistics and consignment text, display flags and an error type and message for the whole
 * package. Values are set and read through plain accessors with no logic of their own. All fields
 * are boxed or reference types, so each one reads null until it is set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Each entry in goodsList is an AppOrderFormGoodsView that carries its own errorType and
 * errorMessage, separate from this package's errType and errMsg.
 */
public class AppOrderFormPackage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Package-level error fields. Nothing here keeps them in step with the error fields of the
     * goods in goodsList.
     */
    private Integer errType;
    /**
     * Held by reference. The getter returns this same list, so adding or removing goods through it
     * changes this package.
     */
    private List<AppOrderFormGoodsView> goodsList;
    /**
     * Long rather than long, so an unset warehouse reads null and calling code that unboxes it
     * throws NullPointerException.
     */
    private Long warehouseId;
    private String logisticsTimeliness;
    private Integer showRemarkInput;
    private String warehouseName;
    private Integer isPreSale;
    private Long merchantId;
    private Integer isSelf;
    private String consignmentTimeliness;
    private String popLabel;
    private String popIcon;
    private Integer importType;
    private String consignmentCompany;
    private String errMsg;
    private String realWarehouseName;

    public String getConsignmentCompany() {
        return this.consignmentCompany;
    }

    public String getConsignmentTimeliness() {
        return this.consignmentTimeliness;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public Integer getErrType() {
        return this.errType;
    }

    /**
     * Returns the stored list itself, or null if it was never set, not an empty list.
     */
    public List<AppOrderFormGoodsView> getGoodsList() {
        return this.goodsList;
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

    public String getLogisticsTimeliness() {
        return this.logisticsTimeliness;
    }

    public Long getMerchantId() {
        return this.merchantId;
    }

    public String getPopIcon() {
        return this.popIcon;
    }

    public String getPopLabel() {
        return this.popLabel;
    }

    public String getRealWarehouseName() {
        return this.realWarehouseName;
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

    public void setConsignmentCompany(final String consignmentCompany) {
        this.consignmentCompany = consignmentCompany;
    }

    public void setConsignmentTimeliness(final String consignmentTimeliness) {
        this.consignmentTimeliness = consignmentTimeliness;
    }

    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrType(final Integer errType) {
        this.errType = errType;
    }

    public void setGoodsList(final List<AppOrderFormGoodsView> goodsList) {
        this.goodsList = goodsList;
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

    public void setLogisticsTimeliness(final String logisticsTimeliness) {
        this.logisticsTimeliness = logisticsTimeliness;
    }

    public void setMerchantId(final Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setPopIcon(final String popIcon) {
        this.popIcon = popIcon;
    }

    public void setPopLabel(final String popLabel) {
        this.popLabel = popLabel;
    }

    public void setRealWarehouseName(final String realWarehouseName) {
        this.realWarehouseName = realWarehouseName;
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
}
