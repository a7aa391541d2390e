/*
 * Serializable bean, nested in VipGuideDiscountModel, holding an order amount, a related VIP
 * amount and saving, three integer type fields, a detail-page flag, the last-used coupon ids, and
 * the last promotion parameters as a fastjson JSONObject. Accessors store and return values
 * unchanged, with no validation.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;

public class VipRelatedBuyParam implements Serializable {
    private static final long serialVersionUID = -2610335379404526188L;

    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set;
     * Boolean.TRUE.equals gives a null-safe test.
     */
    private Boolean fromDetailPagesForceBuyVipBar;

    /**
     * Coupon ids are kept as strings; empty strings and null are stored as given, with no
     * trimming.
     */
    private String lastCouponId;

    private String lastLogisticsCouponId;

    /**
     * Holds a mutable fastjson JSONObject by reference: edits made through getLastPromotionParam
     * change the stored object, and Java serialization of this bean writes this object too.
     */
    private JSONObject lastPromotionParam;

    private String lastTaxCouponId;

    /**
     * BigDecimal amounts keep the scale they were set with, so compare them using compareTo rather
     * than equals: 1.0 and 1.00 are unequal under equals but compare as 0.
     */
    private BigDecimal orderAmount;

    /**
     * 关联购买VIP金额
     */
    private BigDecimal relatedBuyVipAmount;

    private Integer relatedBuyVipInt;

    private BigDecimal relatedBuyVipSaveAmount;

    /**
     * The three Integer fields are stored without range checks and are null until set, so unboxing
     * them needs a null check first.
     */
    private Integer relatedBuyVipType;

    private Integer relatedOptType;

    public Boolean getFromDetailPagesForceBuyVipBar() {
        return fromDetailPagesForceBuyVipBar;
    }

    public String getLastCouponId() {
        return lastCouponId;
    }

    public String getLastLogisticsCouponId() {
        return lastLogisticsCouponId;
    }

    public JSONObject getLastPromotionParam() {
        return lastPromotionParam;
    }

    public String getLastTaxCouponId() {
        return lastTaxCouponId;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public BigDecimal getRelatedBuyVipAmount() {
        return relatedBuyVipAmount;
    }

    public Integer getRelatedBuyVipInt() {
        return relatedBuyVipInt;
    }

    public BigDecimal getRelatedBuyVipSaveAmount() {
        return relatedBuyVipSaveAmount;
    }

    public Integer getRelatedBuyVipType() {
        return relatedBuyVipType;
    }

    public Integer getRelatedOptType() {
        return relatedOptType;
    }

    public void setFromDetailPagesForceBuyVipBar(Boolean fromDetailPagesForceBuyVipBar) {
        this.fromDetailPagesForceBuyVipBar = fromDetailPagesForceBuyVipBar;
    }

    public void setLastCouponId(String lastCouponId) {
        this.lastCouponId = lastCouponId;
    }

    public void setLastLogisticsCouponId(String lastLogisticsCouponId) {
        this.lastLogisticsCouponId = lastLogisticsCouponId;
    }

    public void setLastPromotionParam(JSONObject lastPromotionParam) {
        this.lastPromotionParam = lastPromotionParam;
    }

    public void setLastTaxCouponId(String lastTaxCouponId) {
        this.lastTaxCouponId = lastTaxCouponId;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRelatedBuyVipAmount(BigDecimal relatedBuyVipAmount) {
        this.relatedBuyVipAmount = relatedBuyVipAmount;
    }

    public void setRelatedBuyVipInt(Integer relatedBuyVipInt) {
        this.relatedBuyVipInt = relatedBuyVipInt;
    }

    public void setRelatedBuyVipSaveAmount(BigDecimal relatedBuyVipSaveAmount) {
        this.relatedBuyVipSaveAmount = relatedBuyVipSaveAmount;
    }

    public void setRelatedBuyVipType(Integer relatedBuyVipType) {
        this.relatedBuyVipType = relatedBuyVipType;
    }

    public void setRelatedOptType(Integer relatedOptType) {
        this.relatedOptType = relatedOptType;
    }
}
