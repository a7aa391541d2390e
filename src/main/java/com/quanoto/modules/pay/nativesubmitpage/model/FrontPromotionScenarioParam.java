/*
 * Carries two promotion inputs from the front end: whether this is a first VIP purchase, and an
 * activity label.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class FrontPromotionScenarioParam implements Serializable {

    /**
     * 是否首次购买vip商品
     */
    private boolean hasVipFirstOrder;

    /**
     * 商品活动标签
     */
    private Long businessLabel;

    public Long getBusinessLabel() {
        return businessLabel;
    }

    /**
     * Primitive flag, so it reads false until set, while the businessLabel Long stays null until
     * set.
     */
    public boolean isHasVipFirstOrder() {
        return hasVipFirstOrder;
    }

    public void setBusinessLabel(Long businessLabel) {
        this.businessLabel = businessLabel;
    }

    public void setHasVipFirstOrder(boolean hasVipFirstOrder) {
        this.hasVipFirstOrder = hasVipFirstOrder;
    }

}
