/*
 * Serializable description of one brand: numeric id, name, logo address, introduction, country
 * name, recommendation reason and two flag image addresses. It holds data only. Each setter stores
 * the given reference directly, with no null check.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

public class Brand implements Serializable {
	private static final long serialVersionUID = 9218228460137273797L;

	/**
	 * A long id, whereas BrandData keeps an int id. Moving ids between the two needs a range check
	 * for values above Integer.MAX_VALUE.
	 */
	private long brandId;
	private String brandName;
	private String brandLogoUrl;
	private String introduce;
	private String countryName;
	private String recReason;
	/**
	 * Two separate flag image fields, each set on its own. Nothing here picks which one is shown.
	 */
	private String flagImage;
	private String rectFlagImage;

    public long getBrandId() {
        return brandId;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getRecReason() {
        return recReason;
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
