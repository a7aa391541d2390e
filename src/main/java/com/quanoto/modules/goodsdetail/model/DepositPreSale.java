/*
 * Holds a deposit pre-sale offer as a plain serializable object of prices, texts, links and
 * start/end times. Getters cover only some fields, so code reading the rest uses the public fields
 * directly. No method computes or checks anything, and nothing here makes start times precede end
 * times.
 */
package com.quanoto.modules.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class DepositPreSale implements Serializable {
    /**
     * Java serialization checks this value when reading back a stored instance, so changing it
     * makes earlier serialized objects fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = -514710531119557531L;
    public List<String> priceTags;
    public String ruleLink;
    public String ruleDescription;
    public String combineDesc;
    public String deductionPriceDesc;
    public String saleTag;
    public String priceTitle;
    public long payStartTime;
    public long payEndTime;
    public long depositStartTime;
    public long depositEndTime;
    public float depositPrice;
    /**
     * handPriceNum and the String handPrice are independent fields, and assigning one leaves the
     * other unchanged.
     */
    public float handPriceNum;
    public String handPrice;
    public String handPriceSuffix;
    public String totalDepositPrice;
    public long totalDepositBuyCount;
    public String totalDepositLimitBuyCountDesc;
    public String deductionAndDiscountDesc;
    public String taxDesc;
    public String taxAndDeliveryDesc;
    public String processDescription;
    public String depositPayDesc;
    public String soldOutDescription;
    public String depositBuyButtonSubTitle;
    public String depositBgImg;
    public List<String> benefitList;
    public String depositSellDesc;

    /**
     * Returns the list itself rather than a copy, so callers that modify it change this object's
     * state.
     */
    public List<String> getPriceTags() {
        return priceTags;
    }

    public String getRuleLink() {
        return ruleLink;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public String getDeductionPriceDesc() {
        return deductionPriceDesc;
    }

    public String getSaleTag() {
        return saleTag;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public long getDepositStartTime() {
        return depositStartTime;
    }

    public long getDepositEndTime() {
        return depositEndTime;
    }

    public float getDepositPrice() {
        return depositPrice;
    }

    public String getTotalDepositPrice() {
        return totalDepositPrice;
    }

    public long getTotalDepositBuyCount() {
        return totalDepositBuyCount;
    }

    public String getTotalDepositLimitBuyCountDesc() {
        return totalDepositLimitBuyCountDesc;
    }

    public String getProcessDescription() {
        return processDescription;
    }

    public String getSoldOutDescription() {
        return soldOutDescription;
    }

    static {
        // Runs once when the class is initialized, before any instance exists, and registers the
        // class with ReportUtil under a fixed numeric identifier.
        ReportUtil.addClassCallTime(1348094577);
    }
}
