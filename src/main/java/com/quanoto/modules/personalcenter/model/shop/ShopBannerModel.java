package com.quanoto.modules.personalcenter.model.shop;

import app.ui.corner.ListItem;

import java.io.Serializable;

/** A banner row of the followed-shop list: its image and the page it opens. */
public class ShopBannerModel implements ListItem, Serializable {
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
