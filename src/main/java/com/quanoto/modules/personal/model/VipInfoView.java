/*
 * Holds the display data for a VIP bar, title, backup and entry: text contents, URLs, three int
 * colours, an int show flag and a long update time. InitializationUserInfo holds one of these
 * through vipInfoView. All accessors pass values through unchanged, with no checks between fields.
 */
package com.quanoto.modules.personal.model;

import java.io.Serializable;

public class VipInfoView implements Serializable{

    /**
     * Changing this breaks deserialization of any VipInfoView written earlier, including one
     * nested inside a serialized InitializationUserInfo.
     */
    private static final long serialVersionUID = -5282947486588065279L;
    /**
     * An int show flag with no range check, matching VipInfoNotLoginView but unlike
     * QuestionnaireInfo's boolean.
     */
    private int isShow;
    private String barContent;
    private String titleContent;
    private String backUpContent;
    private String barUrl;
    private String titleUrl;
    /**
     * Each content string has a matching int colour: bar with barColor, title with titleColor,
     * backup with backUpColor. Entry content has no colour field.
     */
    private int barColor;
    private int titleColor;
    private int backUpColor;
    private String entryContent;
    /**
     * A long with no unit fixed in this class; the setter stores any value, including 0 or a
     * negative one.
     */
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getBackUpColor() {
        return backUpColor;
    }

    public void setBackUpColor(int backUpColor) {
        this.backUpColor = backUpColor;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public String getBackUpContent() {
        return backUpContent;
    }

    public void setBackUpContent(String backUpContent) {
        this.backUpContent = backUpContent;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getBarContent() {
        return barContent;
    }

    public void setBarContent(String barContent) {
        this.barContent = barContent;
    }


    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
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
