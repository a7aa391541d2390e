/*
 * Serializable text for the prompt shown when no coupon can be used: a button title, the button's
 * link, and a points-promotion label. Each is a plain string returned as set, and is null until
 * set.
 */
package com.quanoto.spring.model.coupon;

import java.io.Serializable;

/**
 * 无可用代金券推广积分标签
 */
public class NoCouponTips implements Serializable {
	private static final long serialVersionUID = -3162053952334182684L;
	
	/**
	 * 按钮标题
	 */
	private String buttonTitle;

	/**
	 * 按钮地址
	 */
	private String buttonLink;

	/**
	 * 推广积分标签
	 */
	private String guidePoint;
	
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
