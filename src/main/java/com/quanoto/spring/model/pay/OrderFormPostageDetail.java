/*
 * Describes postage for a paid order as a numeric amount, a display description and a list of
 * warehouse names, with no computation tying the three together.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 支付结果 - 运费溯源
 *
 */
public class OrderFormPostageDetail implements Serializable {

    private double postageAmount;
    private String postageAmountDesc;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through the
     * getter; it is null until set.
     */
    private List<String> warehouseList;

    public double getPostageAmount() {
        return postageAmount;
    }

    public String getPostageAmountDesc() {
        return postageAmountDesc;
    }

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
