/*
 * Serializable aggregate of tax information for an order: a display description, a header title
 * and the per-item TaxDetail list. detailDesc and title have package-private access, so classes in
 * this package can read or write them directly as well as through the accessors. All three fields
 * start null.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 总的税款信息
 */

public class OrderFormTaxModel implements Serializable {
    private static final long serialVersionUID = 8509989090973400447L;
    String detailDesc; // 税款展示
    String title; // 头部标题

    private List<TaxDetail> itemList;

    public String getDetailDesc() {
        return detailDesc;
    }

    public List<TaxDetail> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setItemList(List<TaxDetail> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
