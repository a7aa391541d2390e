/*
 * Serializable display settings for the VIP block, held by InitializationUserInfo: a show flag,
 * entry text, a title line and a bar line each paired with an int colour, and a target URL. Each
 * line's text and colour are separate fields, so setting one leaves the other unchanged.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;

/**
 * 用于VIP用户界面
 */
public class VipInfoView implements Serializable {
    private static final long serialVersionUID = -5282947486588065279L;

    /**
     * 1、展示VIP功能块 0、不展示
     */
    private int isShow;

    /**
     * 主界面展示对应部分文字
     */
    private String entryContent;

    /**
     * vip分类界面展示文字
     */
    private String titleContent;

    /**
     * vip分类界面展示文字颜色
     */
    private int titleColor;

    /**
     * vip分类界面下一行展示文字
     */
    private String barContent;

    /**
     * vip分类界面下一行展示文字颜色
     */
    private int barColor;

    /**
     * vip分类界面跳转地址
     */
    private String url;

    public int getBarColor() {
        return barColor;
    }

    public String getBarContent() {
        return barContent;
    }

    public String getEntryContent() {
        return entryContent;
    }

    /**
     * An int flag rather than a boolean; values other than the documented 0 and 1 are stored and
     * returned as they are.
     */
    public int getIsShow() {
        return isShow;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getTitleContent() {
        return titleContent;
    }

    /**
     * Returned as stored; nothing here checks that it is a well-formed address.
     */
    public String getUrl() {
        return url;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarContent(String barContent) {
        this.barContent = barContent;
    }

    public void setEntryContent(String entryContent) {
        this.entryContent = entryContent;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
