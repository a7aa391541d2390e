/*
 * Serializable holder for guide content with no parsing or logic of its own. It carries a guide
 * point text, a button title and link, a list of GuideItem sections and one RecommendItem block.
 * Each field stays null until its setter is called, and the list and block are stored by reference
 * rather than copied.
 */
package com.quanoto.spring.model.cart.guide;

import java.io.Serializable;
import java.util.List;

public class Guide implements Serializable {
    private String guidePoint;
    private String buttonTitle;
    private String buttonLink;
    private List<GuideItem> guideList;
    private RecommendItem recommend;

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

    public RecommendItem getRecommend() {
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

    public void setRecommend(RecommendItem recommend) {
        this.recommend = recommend;
    }
}
