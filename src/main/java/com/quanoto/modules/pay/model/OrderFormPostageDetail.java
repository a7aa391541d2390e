/*
 * Serializable holder for an order's shipping charge: the numeric amount, a separate display
 * string and the warehouse names involved. The amount and its description are set independently,
 * so the text is never generated from the number. warehouseList is null until set, and the setter
 * keeps the caller's list reference rather than a copy.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 运费详情
 */

public class OrderFormPostageDetail implements Serializable{
    private static final long serialVersionUID = -5903519048659611214L;
    private double postageAmount;// 真实运费
    private String postageAmountDesc;// 展示金额
    private List<String> warehouseList;// 仓库名称列表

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
