/*
 * Serializable bean for a tax section made of a title, a description and a list of TaxDetail rows,
 * read and written through plain getters and setters.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.List;

import com.quanoto.modules.pay.model.TaxDetail;

public class OrderFormTaxModel implements Serializable {
    private static final long serialVersionUID = 8509989090973400447L;

    /**
     * 标题
     */
    String title;
    /**
     * 详情描述
     */
    String detailDesc;
    /**
     * 详情描述列表
     */
    private List<TaxDetail> itemList;

    public String getDetailDesc() {
        return detailDesc;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here; it is null
     * unless one has been assigned.
     */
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
