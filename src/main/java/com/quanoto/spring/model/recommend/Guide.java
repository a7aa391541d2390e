/*
 * Mutable holder that pairs a list of guide entries with a point text, a button title and link,
 * and one recommendation entry. Each getter returns exactly what its setter last stored, which is
 * null until set. The list is kept by reference, so later changes made by the caller show through
 * here.
 */
package com.quanoto.spring.model.recommend;

import com.quanoto.spring.model.cart.guide.GuideItem;

import java.io.Serializable;
import java.util.List;

public class Guide implements Serializable {
	private List<GuideItem> guideList;
	private String guidePoint;
	private String buttonTitle;
	private String buttonLink;
	/**
	 * Typed with the RecommendItem from the cart.guide package, not the abstract RecommendItem in
	 * this package, so the GOOD, GUIDE and TITLE subclasses below cannot be stored here.
	 */
	private com.quanoto.spring.model.cart.guide.RecommendItem recommend;

	public String getButtonLink() {
		return buttonLink;
	}

	public String getButtonTitle() {
		return buttonTitle;
	}

	public List<GuideItem> getGuideList() {
		return guideList;
	}

	public String getGuidePoint() {
		return guidePoint;
	}

	public com.quanoto.spring.model.cart.guide.RecommendItem getRecommend() {
		return recommend;
	}

	public void setButtonLink(String buttonLink) {
		this.buttonLink = buttonLink;
	}

	public void setButtonTitle(String buttonTitle) {
		this.buttonTitle = buttonTitle;
	}

	public void setGuideList(List<GuideItem> guideList) {
		this.guideList = guideList;
	}

	public void setGuidePoint(String guidePoint) {
		this.guidePoint = guidePoint;
	}

	public void setRecommend(com.quanoto.spring.model.cart.guide.RecommendItem recommend) {
		this.recommend = recommend;
	}

}
