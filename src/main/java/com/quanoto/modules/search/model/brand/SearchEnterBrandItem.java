/*
 * Extends SearchGoodsItem with a brand id and page URL. It returns its own fixed item type,
 * 201904083 rather than the parent's 201904082, so anything keyed on getItemType can tell the two
 * apart.
 */
package com.quanoto.modules.search.model.brand;

/**
 * 品牌页入口
 */
public class SearchEnterBrandItem extends SearchGoodsItem {
    private static final long serialVersionUID = 3764140142316773091L;

    private long id;
    private String brandPageUrl;

    public String getBrandPageUrl() {
        return brandPageUrl;
    }

    public long getId() {
        return id;
    }

    public void setBrandPageUrl(String brandPageUrl) {
        this.brandPageUrl = brandPageUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return 201904083;
    }
}
