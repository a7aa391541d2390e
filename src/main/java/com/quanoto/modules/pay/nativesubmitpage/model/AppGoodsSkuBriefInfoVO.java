/*
 * Describes one goods SKU inside an AppActivityDetailVO: its ID and image, the buy count, a
 * category text, summary and detail activity descriptions, and the per-item reduction amount with
 * its leading label. Every value except goodsId is a String, so quantities and amounts arrive
 * already formatted.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppGoodsSkuBriefInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 活动明细描述
     */
    private String activityDetailDescription;

    /**
     * 活动摘要描述
     */
    private String activitySummaryDescription;

    /**
     * 购买数量
     */
    private String buyCount;

    /**
     * 品类描述
     */
    private String categoryDescription;

    /**
     * 商品ID
     */
    private Long goodsId;

    /**
     * 商品图片URL
     */
    private String imageUrl;

    /**
     * 活动减免前置文案
     */
    private String reduceAmountLeftTag;

    /**
     * 商品单件减免金额
     */
    private String singleSkuReduceAmount;

    public String getActivityDetailDescription() {
        return activityDetailDescription;
    }

    public String getActivitySummaryDescription() {
        return activitySummaryDescription;
    }

    /**
     * A String rather than a number, so arithmetic on it needs parsing, which fails on non-numeric
     * text.
     */
    public String getBuyCount() {
        return buyCount;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Plays the same role as reduceAmountLeftTag in AppActivityDetailVO but is set per SKU. The
     * two are not linked.
     */
    public String getReduceAmountLeftTag() {
        return reduceAmountLeftTag;
    }

    /**
     * The per-item amount as text only. Unlike AppActivityDetailVO there is no BigDecimal twin, so
     * totals cannot be computed from this object without parsing.
     */
    public String getSingleSkuReduceAmount() {
        return singleSkuReduceAmount;
    }

    public void setActivityDetailDescription(String activityDetailDescription) {
        this.activityDetailDescription = activityDetailDescription;
    }

    public void setActivitySummaryDescription(String activitySummaryDescription) {
        this.activitySummaryDescription = activitySummaryDescription;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReduceAmountLeftTag(String reduceAmountLeftTag) {
        this.reduceAmountLeftTag = reduceAmountLeftTag;
    }

    public void setSingleSkuReduceAmount(String singleSkuReduceAmount) {
        this.singleSkuReduceAmount = singleSkuReduceAmount;
    }
}
