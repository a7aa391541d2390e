/*
 * A plain serializable holder of entry text, title and bar image URLs, bar text, an int bar colour
 * and an int show flag. Each value sits behind a getter and setter with no checks or conversion.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

public class VipInfoNotLoginView implements Serializable {

    private static final long serialVersionUID = 3710408189435295759L;

    private String entryContent;
    private String titleUrl;
    private String barUrl;
    private String barContent;
    /**
     * Stored as an int exactly as set; whether it is a colour value or a resource reference is up
     * to callers.
     */
    private int barColor;
    /**
     * An int flag rather than a boolean, 0 until set.
     */
    private int isShow;

    public String getEntryContent() {
        return entryContent;
    }

    public void setEntryContent(String entryContent) {
        this.entryContent = entryContent;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public String getBarUrl() {
        return barUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setBarUrl(String barUrl) {
        this.barUrl = barUrl;
    }

    public String getBarContent() {
        return barContent;
    }

    public void setBarContent(String barContent) {
        this.barContent = barContent;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
