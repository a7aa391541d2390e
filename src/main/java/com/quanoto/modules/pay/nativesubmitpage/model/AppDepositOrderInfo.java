/*
 * Collects delivery and deposit display data for an order: a package description and label, a
 * deposit tip text with a fixed default, limit groups as BookGroupView entries, the split package
 * list, and an AppPreviewGoodsListView of package contents. Each field is set independently. The
 * package list and packagesInfo are not kept in step here, so a caller changing one must update
 * the other itself.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppDepositOrderInfo implements Serializable {
    /**
     * 订单发货描述
     */
    private String deliveryPackagesDesc;

    /**
     * 订单包裹标签
     */
    private String deliveryPackagesLabel;

    /**
     * 订金提示
     */
    private String depositTips = "全款支付成功后系统自动退定金，约1-7个工作日到账";

    /**
     * 限制分组列表
     */
    private List<BookGroupView> limitGroupList;

    /**
     * 订单拆包列表
     */
    private List<AppOrderFormPackageInfo> orderFormPackageList;

    /**
     * 包裹信息
     */
    private AppPreviewGoodsListView packagesInfo;

    public String getDeliveryPackagesDesc() {
        return deliveryPackagesDesc;
    }

    public String getDeliveryPackagesLabel() {
        return deliveryPackagesLabel;
    }

    public String getDepositTips() {
        return depositTips;
    }

    /**
     * Returns the stored list reference, which is null until set, so callers must check before
     * iterating.
     */
    public List<BookGroupView> getLimitGroupList() {
        return limitGroupList;
    }

    public List<AppOrderFormPackageInfo> getOrderFormPackageList() {
        return orderFormPackageList;
    }

    public AppPreviewGoodsListView getPackagesInfo() {
        return packagesInfo;
    }

    public void setDeliveryPackagesDesc(String deliveryPackagesDesc) {
        this.deliveryPackagesDesc = deliveryPackagesDesc;
    }

    public void setDeliveryPackagesLabel(String deliveryPackagesLabel) {
        this.deliveryPackagesLabel = deliveryPackagesLabel;
    }

    /**
     * Setting this replaces the built-in default tip. Setting null leaves no fallback text.
     */
    public void setDepositTips(String depositTips) {
        this.depositTips = depositTips;
    }

    public void setLimitGroupList(List<BookGroupView> limitGroupList) {
        this.limitGroupList = limitGroupList;
    }

    public void setOrderFormPackageList(List<AppOrderFormPackageInfo> orderFormPackageList) {
        this.orderFormPackageList = orderFormPackageList;
    }

    public void setPackagesInfo(AppPreviewGoodsListView packagesInfo) {
        this.packagesInfo = packagesInfo;
    }
}
