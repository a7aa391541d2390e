/*
 * Home-page entry holding a single section title string, set through the constructor or setter and
 * returned unchanged.
 */
package com.quanoto.meta.home;

public class HomeTitleItem implements HomeItem {

    private String itemTitle;

    public HomeTitleItem() {
    }

    public HomeTitleItem(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
