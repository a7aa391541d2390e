package com.quanoto.order.model.logistics;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * Resource banner of the logistics page: an image and the page its tap opens. The paddings are
 * set by the list that shows it (in pixels), not by the server.
 */
public class BannerModel implements Serializable, ListItem {
    private static final long serialVersionUID = -2705632958671946521L;
    public int leftPadding;
    public int rightPadding;
    private String resourceBannerImage;
    private String resourceH5Link;

    public String getResourceBannerImage() {
        return resourceBannerImage;
    }

    public String getResourceH5Link() {
        return resourceH5Link;
    }

    public void setResourceBannerImage(String resourceBannerImage) {
        this.resourceBannerImage = resourceBannerImage;
    }

    public void setResourceH5Link(String resourceH5Link) {
        this.resourceH5Link = resourceH5Link;
    }
}
