/*
 * Holds the image for a logistics banner and the H5 link that goes with it, both as plain strings.
 * Nothing here checks that either is set or well formed.
 */
package com.quanoto.modules.order.model.logistics;

import java.io.Serializable;

public class LogisticsBannerView implements Serializable {
    private static final long serialVersionUID = -2469130597473278662L;
    private String resourceBannerImage;
    private String resourceH5Link;

    public String getResourceBannerImage() {
        return this.resourceBannerImage;
    }

    public String getResourceH5Link() {
        return this.resourceH5Link;
    }

    public void setResourceBannerImage(String resourceBannerImage) {
        this.resourceBannerImage = resourceBannerImage;
    }

    public void setResourceH5Link(String resourceH5Link) {
        this.resourceH5Link = resourceH5Link;
    }
}
