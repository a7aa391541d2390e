package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * The notice strip of the detail page: a text or an image, with the page it opens.
 */
public class OnlineNotice implements Serializable {
    private static final long serialVersionUID = -3120974355028261958L;

    public int contentType;
    public String text;
    public String imageUrl;
    /** Background colour, "#rrggbb". */
    public String backColor;
    public String siteUrl;
    public int bannerType;
    public String dotName;
    public String scmInfo;
    /** The scm of the strip's UT click and exposure tracking. */
    public String utScm;

    public int getContentType() {
        return contentType;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getDotName() {
        return dotName;
    }
}
