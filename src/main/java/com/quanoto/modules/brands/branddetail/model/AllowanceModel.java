/*
 * Serializable holder for a banner image url and its link, with plain getters and setters and a
 * fixed serialVersionUID.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class AllowanceModel implements Serializable {
    private static final long serialVersionUID = -2322671126056997788L;
    private String bannerImgUrl;
    private String link;

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public String getLink() {
        return this.link;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
