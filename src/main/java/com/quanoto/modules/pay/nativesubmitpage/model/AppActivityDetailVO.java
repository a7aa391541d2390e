/*
 * Holds one promotion activity's display data: a name, a type code, a description, an icon string,
 * the goods it covers as AppGoodsSkuBriefInfoVO entries, and the reduction amount. The amount is
 * stored both as preformatted text and as a BigDecimal, along with a leading label. Each instance
 * field is a plain property with a getter and a setter, with no validation or derivation, so the
 * two amount fields are set independently and nothing keeps them in agreement.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AppActivityDetailVO implements Serializable {
    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 活动类型
     */
    private Integer activityType;

    /**
     * 商品列表
     */
    private List<AppGoodsSkuBriefInfoVO> appGoodsSkuBriefInfoVoList;

    /**
     * 黑卡图标
     */
    private String blackCardIcon;

    /**
     * 活动描述
     */
    private String description;

    /**
     * 活动减免现金金额
     */
    private String reduceAmount;

    /**
     * 活动减免了多少钱
     */
    private BigDecimal reduceAmountBigDecimal;

    /**
     * 前置文案
     */
    private String reduceAmountLeftTag;

    public String getActivityName() {
        return activityName;
    }

    public Integer getActivityType() {
        return activityType;
    }

    /**
     * Returns the stored list reference itself, so a caller that modifies it changes this object's
     * contents. It is null until set.
     */
    public List<AppGoodsSkuBriefInfoVO> getAppGoodsSkuBriefInfoVoList() {
        return appGoodsSkuBriefInfoVoList;
    }

    public String getBlackCardIcon() {
        return blackCardIcon;
    }

    public String getDescription() {
        return description;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    /**
     * Kept separately from getReduceAmount, and neither value is computed from the other here. A
     * caller that sets one must also set the other to keep them consistent.
     */
    public BigDecimal getReduceAmountBigDecimal() {
        return reduceAmountBigDecimal;
    }

    public String getReduceAmountLeftTag() {
        return reduceAmountLeftTag;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setAppGoodsSkuBriefInfoVoList(List<AppGoodsSkuBriefInfoVO> appGoodsSkuBriefInfoVoList) {
        this.appGoodsSkuBriefInfoVoList = appGoodsSkuBriefInfoVoList;
    }

    public void setBlackCardIcon(String blackCardIcon) {
        this.blackCardIcon = blackCardIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setReduceAmountBigDecimal(BigDecimal reduceAmountBigDecimal) {
        this.reduceAmountBigDecimal = reduceAmountBigDecimal;
    }

    public void setReduceAmountLeftTag(String reduceAmountLeftTag) {
        this.reduceAmountLeftTag = reduceAmountLeftTag;
    }
}
