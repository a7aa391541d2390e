/*
 * Holds the text, URL, colour and show flag for a VIP bar and entry when the user is not logged
 * in. It has a subset of VipInfoView's fields and no title content, backup content, title colour,
 * backup colour or update time. All accessors pass values through unchanged.
 */
package com.quanoto.modules.personal.model;

import java.io.Serializable;

public class VipInfoNotLoginView implements Serializable{

    private static final long serialVersionUID = 3710408189435295759L;
    /**
     * An int, not a boolean, and the setter does not restrict its range.
     */
    private int isShow;
    private String barContent;
    private String titleUrl;
    private String barUrl;
    private String entryContent;
    /**
     * Stored as a plain int; this class does not convert or check it.
     */
    private int barColor;

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public String getBarContent() {
        return barContent;
    }

    public void setBarContent(String barContent) {
        this.barContent = barContent;
    }

    public String getBarUrl() {
        return barUrl;
    }

    public void setBarUrl(String barUrl) {
        this.barUrl = barUrl;
    }


    public String getEntryContent() {
        return entryContent;
    }

    public void setEntryContent(String entryContent) {
        this.entryContent = entryContent;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
