/*
 * Carries one block of goods in the order preview: its title and shop, the goods list, service
 * list, goods labels, logistics timeliness in both a single string and a list of labels, the
 * package description, and the amounts as display strings. The goods rows are
 * AppOrderFormGoodsView entries and the services are PreviewServiceVO entries, held in lists that
 * are shared with the caller by reference. Nothing here derives one field from another:
 * totalGoodsAmount is not computed from goodsList, and the timeliness string is not built from the
 * label list.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.nativesubmitpage.model.trade.LogisticsTimelinessLabel;

import java.io.Serializable;
import java.util.List;

public class AppPreviewGoodsListView implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Also present on AppPreviewContactView; the two fields are independent, so a builder that
     * wants both to show the same tip must set each.
     */
    private String depositAddressTips;
    /**
     * The plain string and logisticsTimelinessLabels below are separate fields; either, both or
     * neither may be set.
     */
    private String logisticsTimeliness;
    /**
     * A primitive int, so it is 0 when never set and never null.
     */
    private int nodeAble;
    /**
     * Both amounts are Strings that are already formatted for display; no arithmetic is done on
     * them here.
     */
    private String orderAmountString;
    private String packagesDesc;
    private String title;
    private String totalGoodsAmount;
    private String shopIcon;
    private String shopName;

    /**
     * The four lists are stored and returned by reference, may be null or empty, and keep the
     * order the setter received.
     */
    private List<GoodsLabelInfo> goodsLabelInfoList;
    private List<LogisticsTimelinessLabel> logisticsTimelinessLabels;
    private List<AppOrderFormGoodsView> goodsList;
    private List<PreviewServiceVO> serviceList;

    public String getDepositAddressTips() {
        return this.depositAddressTips;
    }

    public List<GoodsLabelInfo> getGoodsLabelInfoList() {
        return this.goodsLabelInfoList;
    }

    /**
     * Returns the list as set, so changes made through the returned list change this view.
     */
    public List<AppOrderFormGoodsView> getGoodsList() {
        return this.goodsList;
    }

    public String getLogisticsTimeliness() {
        return this.logisticsTimeliness;
    }

    public List<LogisticsTimelinessLabel> getLogisticsTimelinessLabels() {
        return this.logisticsTimelinessLabels;
    }

    public int getNodeAble() {
        return this.nodeAble;
    }

    public String getOrderAmountString() {
        return this.orderAmountString;
    }

    public String getPackagesDesc() {
        return this.packagesDesc;
    }

    public List<PreviewServiceVO> getServiceList() {
        return this.serviceList;
    }

    public String getShopIcon() {
        return this.shopIcon;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTotalGoodsAmount() {
        return this.totalGoodsAmount;
    }

    public void setDepositAddressTips(String depositAddressTips) {
        this.depositAddressTips = depositAddressTips;
    }

    public void setGoodsLabelInfoList(List<GoodsLabelInfo> goodsLabelInfoList) {
        this.goodsLabelInfoList = goodsLabelInfoList;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setGoodsList(List<AppOrderFormGoodsView> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLogisticsTimeliness(String logisticsTimeliness) {
        this.logisticsTimeliness = logisticsTimeliness;
    }

    public void setLogisticsTimelinessLabels(List<LogisticsTimelinessLabel> logisticsTimelinessLabels) {
        this.logisticsTimelinessLabels = logisticsTimelinessLabels;
    }

    public void setNodeAble(int nodeAble) {
        this.nodeAble = nodeAble;
    }

    public void setOrderAmountString(String orderAmountString) {
        this.orderAmountString = orderAmountString;
    }

    public void setPackagesDesc(String packagesDesc) {
        this.packagesDesc = packagesDesc;
    }

    public void setServiceList(List<PreviewServiceVO> serviceList) {
        this.serviceList = serviceList;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalGoodsAmount(String totalGoodsAmount) {
        this.totalGoodsAmount = totalGoodsAmount;
    }
}
