/*
 * Serializable list item carrying one brand activity banner: the image to show and the page it
 * links to.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 品牌活动实体
 */
public class BrandActivityWrapper implements ListItem, Serializable {
    private static final long serialVersionUID = 7177543666936979565L;
    /**
     * banner链接
     */
    private String activityPageUrl;
    /**
     * banner内容
     */
    private String activityImg;

    /**
     * The image url comes first and the page url second, the reverse of the field order above;
     * swapped arguments still compile.
     */
    public BrandActivityWrapper(String url, String pageUrl) {
        activityImg = url;
        activityPageUrl = pageUrl;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityPageUrl() {
        return activityPageUrl;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public void setActivityPageUrl(String activityPageUrl) {
        this.activityPageUrl = activityPageUrl;
    }
}
