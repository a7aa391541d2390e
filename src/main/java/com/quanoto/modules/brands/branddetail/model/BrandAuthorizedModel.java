/*
 * Serializable holder of three strings, each reached through a plain getter and setter. Any of
 * them stays null when no value is set.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

/**
 * The brand's authorization block: a title with an icon, opening the letter of authorization.
 */
public class BrandAuthorizedModel implements Serializable {
    /**
     * Kept at 1, so serialized copies stay readable while the field set remains compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String icon;
    private String brandAuthorPageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrandAuthorPageUrl() {
        return brandAuthorPageUrl;
    }

    public void setBrandAuthorPageUrl(String brandAuthorPageUrl) {
        this.brandAuthorPageUrl = brandAuthorPageUrl;
    }
}
