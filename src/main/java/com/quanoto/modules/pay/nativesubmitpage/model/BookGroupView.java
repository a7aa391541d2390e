/*
 * Describes one group of order-form goods together with its warehouse, merchant, logistics
 * timeliness text and labels, delivery service package and display flags. Fields are independent
 * nullable values set and read through plain accessors; nothing links goodsList to warehouseId or
 * merchantId, so keeping them consistent is up to the caller that builds the group.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.nativesubmitpage.model.trade.LogisticsTimelinessLabel;

import java.io.Serializable;
import java.util.List;

public class BookGroupView implements Serializable {
    /**
     * Explicit serialization version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 123213L;
    /**
     * 新品入库日期
     */
    private String consignmentTimeliness;
    /**
     * 预计送达时效
     */
    private String logisticsTimeliness;
    /**
     * 物流服务标签，参考LogisticsTimelinessLabel
     */
    private List<LogisticsTimelinessLabel> logisticsTimelinessLabels;
    /**
     * Stored independently of goodsList, so a group can carry an error message and goods at the
     * same time.
     */
    private String errMsg;

    /**
     * Null until set and returned by reference, so edits made through getGoodsList change this
     * group's list directly.
     */
    private List<AppOrderFormGoodsView> goodsList;

    /**
     * importType, isPreSale, isSelf and showRemarkInput are Integer flags or codes rather than
     * booleans, so null, 0 and other values are all possible and callers must compare them
     * explicitly.
     */
    private Integer importType;

    private Long warehouseId;

    private String warehouseName;

    private Integer isPreSale;

    private Long merchantId;

    /**
     * 是否自营
     */
    private Integer isSelf;

    /**
     * 派送服务包
     */
    private GroupServiceView groupServiceView;

    private String consignmentCompany;

    private String popLabel;

    private String popIcon;

    /**
     * 是否展示商品留言
     */
    private Integer showRemarkInput;

    /**
     * The accessors follow no field order; each one only reads or writes its own field, so the
     * order in which they are called does not matter.
     */
    public String getConsignmentCompany() {
        return consignmentCompany;
    }

    public void setConsignmentCompany(String consignmentCompany) {
        this.consignmentCompany = consignmentCompany;
    }

    public String getConsignmentTimeliness() {
        return consignmentTimeliness;
    }

    public void setConsignmentTimeliness(String consignmentTimeliness) {
        this.consignmentTimeliness = consignmentTimeliness;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<AppOrderFormGoodsView> getGoodsList() {
        return goodsList;
    }

    public GroupServiceView getGroupServiceView() {
        return groupServiceView;
    }

    public Integer getImportType() {
        return importType;
    }

    public Integer getIsPreSale() {
        return isPreSale;
    }

    public Integer getIsSelf() {
        return isSelf;
    }

    public String getLogisticsTimeliness() {
        return logisticsTimeliness;
    }

    public List<LogisticsTimelinessLabel> getLogisticsTimelinessLabels() {
        return logisticsTimelinessLabels;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public String getPopLabel() {
        return popLabel;
    }

    public Integer getShowRemarkInput() {
        return showRemarkInput;
    }

    public Long getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setGoodsList(List<AppOrderFormGoodsView> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGroupServiceView(GroupServiceView groupServiceView) {
        this.groupServiceView = groupServiceView;
    }

    public void setImportType(Integer importType) {
        this.importType = importType;
    }

    public void setIsPreSale(Integer isPreSale) {
        this.isPreSale = isPreSale;
    }

    public void setIsSelf(Integer isSelf) {
        this.isSelf = isSelf;
    }

    public void setLogisticsTimeliness(String logisticsTimeliness) {
        this.logisticsTimeliness = logisticsTimeliness;
    }

    public void setLogisticsTimelinessLabels(List<LogisticsTimelinessLabel> logisticsTimelinessLabels) {
        this.logisticsTimelinessLabels = logisticsTimelinessLabels;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setPopLabel(String popLabel) {
        this.popLabel = popLabel;
    }

    public void setShowRemarkInput(Integer showRemarkInput) {
        this.showRemarkInput = showRemarkInput;
    }

    public void setWarehouseId(Long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Concatenates errMsg, goodsList, importType, warehouseId, warehouseName, isPreSale,
     * merchantId, isSelf, popIcon and showRemarkInput. The timeliness values, labels,
     * groupServiceView, consignmentCompany and popLabel are not included in the output, and
     * goodsList is rendered through its elements' own toString.
     */
    @Override
    public String toString() {
        return "BookGroupView{" + "errMsg='" + errMsg + '\''
                + ", goodsList=" + goodsList + ", importType=" + importType + ", warehouseId=" + warehouseId
                + ", warehouseName='" + warehouseName + '\'' + ", isPreSale=" + isPreSale + ", merchantId=" + merchantId
                + ", isSelf=" + isSelf + ", errMsg='" + errMsg + '\'' + ", popIcon='" + popIcon + '\''
                + ", showRemarkInput=" + showRemarkInput + '}';
    }
}
