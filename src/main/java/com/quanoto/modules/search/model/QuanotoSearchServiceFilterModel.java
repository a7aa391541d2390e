package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * The service filters of a search result (promotion, self-operated, in stock, tax free,
 * factory, member price, common sort). Each text is the label the filter window shows; an
 * empty text hides that filter. fieldList holds the same filters as Field rows.
 */
public class QuanotoSearchServiceFilterModel implements Serializable {

    private static final long serialVersionUID = -6158227743610429864L;

    private String promotion;
    private String selfOperated;
    private String onlyStock;
    private String taxFree;
    private String factory;
    private String isShowMemberCurrentPrice;
    private List<Field> fieldList;

    public String commonSort;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getSelfOperated() {
        return selfOperated;
    }

    public void setSelfOperated(String selfOperated) {
        this.selfOperated = selfOperated;
    }

    public String getOnlyStock() {
        return onlyStock;
    }

    public void setOnlyStock(String onlyStock) {
        this.onlyStock = onlyStock;
    }

    public String getTaxFree() {
        return taxFree;
    }

    public void setTaxFree(String taxFree) {
        this.taxFree = taxFree;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getIsShowMemberCurrentPrice() {
        return isShowMemberCurrentPrice;
    }

    public void setIsShowMemberCurrentPrice(String isShowMemberCurrentPrice) {
        this.isShowMemberCurrentPrice = isShowMemberCurrentPrice;
    }

    public List<Field> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<Field> fieldList) {
        this.fieldList = fieldList;
    }
}
