package com.quanoto.coupon.model;

import java.io.Serializable;

/**
 * What an empty coupon list shows: a guide text and a button with its title and link. Has no
 * show() check, so callers test for empty values themselves.
 */
public class NoCouponTips implements Serializable {
    private static final long serialVersionUID = -3162053952334182684L;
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
