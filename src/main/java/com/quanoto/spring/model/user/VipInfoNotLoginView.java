/*
 * Serializable display settings for the VIP block: a show flag, entry text, bar text with an int
 * colour, and a target URL. It mirrors VipInfoView without the title text and colour, and its
 * getters and setters pass values through unchecked.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;

/**
 * 用于VIP用户界面 分类样式
 */
public class VipInfoNotLoginView implements Serializable {

    private static final long serialVersionUID = 3710408189435295759L;

    /**
     * 1、展示VIP功能块 0、不展示
     */
    private int isShow;

    /**
     * 主界面展示对应部分文字
     */
    private String entryContent;

    /**
     * 主界面展示对应部分颜色
     */
    private int barColor;

    /**
     * vip分类界面展示文字
     */
    private String barContent;

    /**
     * vip分类界面跳转地址
     */
    private String url;

    /**
     * An int colour value; nothing here says how it is encoded, so it is handed on exactly as
     * received.
     */
    public int getBarColor() {
        return barColor;
    }

    public String getBarContent() {
        return barContent;
    }

    public String getEntryContent() {
        return entryContent;
    }

    public int getIsShow() {
        return isShow;
    }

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

    public void setUrl(String url) {
        this.url = url;
    }
}
