/*
 * Serializable data holder for a help category: its id, name, two icon URLs and title colour, each
 * stored as a string and exposed through a plain getter and setter with no checks.
 */
package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * A category of help questions, with its icons (iconIn35Url is the 35 dp one of the category
 * list) and the colour of its title.
 */
public class QuestionCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string id, not a number.
     */
    private String categoryId;
    private String categoryName;
    private String iconUrl;
    private String iconIn35Url;
    /**
     * Kept as a string; turning it into a colour, and handling a malformed value, is left to
     * whoever reads it.
     */
    private String fontColor;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconIn35Url() {
        return iconIn35Url;
    }

    public void setIconIn35Url(String iconIn35Url) {
        this.iconIn35Url = iconIn35Url;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
