package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * One row of the "cannot be paid together" list: a warehouse header (type 0, warehouseName) or a
 * goods image of that warehouse (type 1, checkLimitItem).
 */
public class InterceptGoodModle implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String warehouseName;
    private CheckLimitItem checkLimitItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public CheckLimitItem getCheckLimitItem() {
        return checkLimitItem;
    }

    public void setCheckLimitItem(CheckLimitItem checkLimitItem) {
        this.checkLimitItem = checkLimitItem;
    }
}
