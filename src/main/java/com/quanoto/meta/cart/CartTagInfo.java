/*
 * Plain holder for one tag's title, description, link, tag, label and icon, plus a selected flag.
 * The setters store values unchanged and check nothing, so empty or null strings pass straight
 * through to readers.
 */
package com.quanoto.meta.cart;

public class CartTagInfo {
    private String title;
    private String description;
    private String url;
    private String tag;
    private String label;
    private String icon;
    /**
     * Set to false so a new tag starts unselected. Every string field stays null until its setter
     * runs.
     */
    private boolean selected = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTag() {
        return tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
