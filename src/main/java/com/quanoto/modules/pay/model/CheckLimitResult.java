/*
 * Groups limit-check items by warehouse: a displayed warehouse name, a real warehouse name, an
 * isSelf int, a pop icon, an error message and two separate CheckLimitItem lists.
 * AppCheckLimitRegion holds a list of these results. Accessors copy each value in and out
 * unchanged.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 购买区外商品结果Model
 *
 */
public class CheckLimitResult implements Serializable, ListItem {
    private static final long serialVersionUID = -1615552872339577068L;
    // 仓库
    private String warehouseName;
    private String realWarehouseName;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored as given.
     */
    private int isSelf;
    private String popIcon;
    private String errMsg;

    /**
     * checkLimitResultItem and checkLimitResultItemList are stored independently; setting one
     * leaves the other as it was, so callers must fill the list they later read.
     */
    private List<CheckLimitItem> checkLimitResultItem;
    private List<CheckLimitItem> checkLimitResultItemList;

    public List<CheckLimitItem> getCheckLimitResultItem() {
        return checkLimitResultItem;
    }

    public List<CheckLimitItem> getCheckLimitResultItemList() {
        return checkLimitResultItemList;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public String getRealWarehouseName() {
        return realWarehouseName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setCheckLimitResultItem(List<CheckLimitItem> checkLimitResultItem) {
        this.checkLimitResultItem = checkLimitResultItem;
    }

    public void setCheckLimitResultItemList(List<CheckLimitItem> checkLimitResultItemList) {
        this.checkLimitResultItemList = checkLimitResultItemList;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setRealWarehouseName(String realWarehouseName) {
        this.realWarehouseName = realWarehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
