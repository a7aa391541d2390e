package com.quanoto.modules.personalcenter.model.shop;

import java.io.Serializable;

/**
 * One tag of a followed shop: a title and/or a small logo image url.
 */
public class ShopTagModel implements Serializable {
    private static final long serialVersionUID = 6016842737211457251L;

    private String title;
    private String logo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
