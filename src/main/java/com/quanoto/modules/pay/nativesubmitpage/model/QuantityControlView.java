/*
 * Serializable view of purchase-quantity limits and their tip texts. Setting the activity valid
 * count also writes the activity tip, so call order matters: a later setActivityValidTips call
 * replaces the generated text, and an earlier one is overwritten when the count is positive.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.Objects;

public class QuantityControlView implements Serializable {
    private static final long serialVersionUID = 2465088578033165901L;
    /**
     * Fields are package-private, so same-package code that assigns activityValidCount directly
     * skips the tip that its setter builds.
     */
    Long activityValidCount;
    String activityValidTips;
    Integer canEdit;
    Long maxBuyCount;
    Long minBuyCount;
    String quantityBubbleTip;
    String quantityTip;
    Integer supportState;

    public void setActivityValidCount(Long activityValidCount) {
        this.activityValidCount = activityValidCount;
        // Only a non-null count above zero builds a tip; null or 0 stores the count but leaves any
        // earlier tip in place. For example, 3 gives a text saying at most 3 items can be bought
        // and that buying more than 3 at once returns to the original price.
        if (Objects.nonNull(activityValidCount) && activityValidCount > 0L) {
            activityValidTips = "当前商品最多可购买" + activityValidCount
                    + "件，同时购买超过" + activityValidCount + "件商品将恢复原价";
        }
    }

    public Long getActivityValidCount() {
        return activityValidCount;
    }

    public String getActivityValidTips() {
        return activityValidTips;
    }

    public Integer getCanEdit() {
        return canEdit;
    }

    public Long getMaxBuyCount() {
        return maxBuyCount;
    }

    public Long getMinBuyCount() {
        return minBuyCount;
    }

    public String getQuantityBubbleTip() {
        return quantityBubbleTip;
    }

    public String getQuantityTip() {
        return quantityTip;
    }

    public Integer getSupportState() {
        return supportState;
    }

    public void setActivityValidTips(String activityValidTips) {
        this.activityValidTips = activityValidTips;
    }

    public void setCanEdit(Integer canEdit) {
        this.canEdit = canEdit;
    }

    public void setMaxBuyCount(Long maxBuyCount) {
        this.maxBuyCount = maxBuyCount;
    }

    public void setMinBuyCount(Long minBuyCount) {
        this.minBuyCount = minBuyCount;
    }

    public void setQuantityBubbleTip(String quantityBubbleTip) {
        this.quantityBubbleTip = quantityBubbleTip;
    }

    public void setQuantityTip(String quantityTip) {
        this.quantityTip = quantityTip;
    }

    public void setSupportState(Integer supportState) {
        this.supportState = supportState;
    }
}
