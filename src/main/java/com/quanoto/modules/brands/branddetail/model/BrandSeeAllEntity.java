package com.quanoto.modules.brands.branddetail.model;

import app.ui.corner.ListItem;

/**
 * The "see all" row at the end of a block of the brand page. Its type tells the block
 * (3 new goods, 5 discussions, 6 real-time rank, 7 brand news, 100 recommended goods); pageUrl is
 * the page it opens, when the block has one.
 */
public class BrandSeeAllEntity implements ListItem {
    private static final long serialVersionUID = 1L;

    private int type;
    private String pageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
