/*
 * Serializable summary of one brand: id, name, link, recommendation reason, two flag images,
 * introduction, country name and logo url, each with a plain getter and setter and no checks.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class Brand implements Serializable {
    /**
     * Fixed so that serialized Brand objects stay readable; changing it breaks reading them back.
     */
    private static final long serialVersionUID = 9218228460137273797L;
    /**
     * A long, wider than the int id in BasicBrandInfo, so a value from here may not fit there
     * without a check.
     */
    private long brandId;
    private String brandName;
    private String brandUrl;
    private String recReason;
    /**
     * flagImage and rectFlagImage are stored separately, and setting one leaves the other
     * unchanged.
     */
    private String flagImage;
    private String rectFlagImage;
    private String introduce;
    private String countryName;
    private String brandLogoUrl;

    public long getBrandId() {
        return this.brandId;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getBrandUrl() {
        return this.brandUrl;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getRecReason() {
        return this.recReason;
    }

    public String getRectFlagImage() {
        return rectFlagImage;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setRectFlagImage(String rectFlagImage) {
        this.rectFlagImage = rectFlagImage;
    }
}
