/*
 * Represents one group of goods after splitting: a title, error message, warehouse and real
 * warehouse names, logistics timing text, presale and self flags, a pop icon and a list of
 * DeliveryGood entries. Accessors store and return each value unchanged. DeliveryGood extends
 * AccountItem with Delivery as its type argument, which ties each goods entry type to this group
 * type.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 切割后的商品集合
 *
 */
public class Delivery implements Serializable, ListItem {
    private static final long serialVersionUID = -7159888069632862730L;
    // 仓库
    private String title;
    private String errMsg;
    private String warehouseName;
    private String realWarehouseName;
    private String logisticsTimeliness;

    /**
     * isPreSale and isSelf are ints, not booleans, and default to 0; DeliveryGood carries its own
     * isPreSale, which this class does not keep in step.
     */
    private int isPreSale;
    private int isSelf;

    private String popIcon;
    private List<DeliveryGood> goodsList;

    public String getErrMsg() {
        return errMsg;
    }

    public List<DeliveryGood> getGoodsList() {
        return goodsList;
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public String getLogisticsTimeliness() {
        return logisticsTimeliness;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public String getRealWarehouseName() {
        return realWarehouseName;
    }

    public String getTitle() {
        return title;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getGoodsList.
     */
    public void setGoodsList(List<DeliveryGood> goodsList) {
        this.goodsList = goodsList;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setLogisticsTimeliness(String logisticsTimeliness) {
        this.logisticsTimeliness = logisticsTimeliness;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setRealWarehouseName(String realWarehouseName) {
        this.realWarehouseName = realWarehouseName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
