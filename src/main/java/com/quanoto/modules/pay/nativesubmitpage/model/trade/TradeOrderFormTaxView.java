/*
 * Holds the tax detail shown for an order: a title, a description and a list of TaxDetail items,
 * and TradeAmountItemView refers to it. The list is stored and returned by reference and stays
 * null until set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import com.quanoto.modules.pay.model.TaxDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 订单税费详情项
 */
public class TradeOrderFormTaxView implements Serializable {

    private String title;
    private String detailDesc;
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
