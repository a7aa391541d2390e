/*
 * Serializable bean holding a postage total as a raw double, its preformatted display text and a
 * list of detail strings, each reached through a plain getter and setter pair.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderFormPostageDetail implements Serializable {
    private static final long serialVersionUID = -5903519048659611214L;
    /**
     * 总邮费
     */
    private double postageAmount;
    /**
     * 总邮费展示（格式化）
     */
    private String postageAmountDesc;
    /**
     * 邮费明细列表
     */
    private List<String> warehouseList;

    /**
     * Raw number only; the desc field carries the display form, and setting one does not update
     * the other.
     */
    public double getPostageAmount() {
        return postageAmount;
    }

    public String getPostageAmountDesc() {
        return postageAmountDesc;
    }

    /**
     * Returns the stored list itself, which stays null unless one has been assigned.
     */
    public List<String> getWarehouseList() {
        return warehouseList;
    }

    public void setPostageAmount(double postageAmount) {
        this.postageAmount = postageAmount;
    }

    public void setPostageAmountDesc(String postageAmountDesc) {
        this.postageAmountDesc = postageAmountDesc;
    }

    public void setWarehouseList(List<String> warehouseList) {
        this.warehouseList = warehouseList;
    }
}
