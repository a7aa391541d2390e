package com.quanoto.modules.netlive.model.feed;

import java.io.Serializable;

/** A banner of the live feed's home: its picture and the link it opens. */
public class BannerViewModel implements Serializable {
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
