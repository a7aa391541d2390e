/*
 * Holds the guide text, button link and button title shown when there are no coupons, as a
 * serializable bean with plain accessors.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;

public class NoCouponTips implements Serializable {
    private static final long serialVersionUID = -3162053952334182684L;

    /**
     * Unlike CouponTips, these fields are private and there is no show() check, so callers must
     * test for null or empty text themselves.
     */
    private String guidePoint;
    private String buttonLink;
    private String buttonTitle;

    public String getButtonLink() {
        return buttonLink;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getGuidePoint() {
        return guidePoint;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setGuidePoint(String guidePoint) {
        this.guidePoint = guidePoint;
    }
}
