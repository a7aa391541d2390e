package com.quanoto.meta;

import java.io.Serializable;

/**
 * One advertising picture of the home page (banner, activity cell, category entry): the picture
 * and the page that a tap on it opens.
 */
public class AdvertiseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String linkUrl;
    private String imageUrl;

    public AdvertiseItem() {
    }

    public AdvertiseItem(String linkUrl, String imageUrl) {
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
