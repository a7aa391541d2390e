/*
 * Describes one navigation tab of the brand page: its int key, text, images for the selected and
 * default states, and an int head type.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

/**
 * description：品牌二级页头部数据
 */
public class BrandTabInfoModel implements Serializable {

    private static final long serialVersionUID = 4464111293691215915L;

    /**
     * tab的key
     */
    private int tabKey;

    /**
     * 导航显示的文本内容
     */
    private String text;

    /**
     * 导航显示的头部选中状态
     */
    private String selectedImg;

    /**
     * 导航显示的头部非选中状态
     */
    private String defaultImg;

    /**
     * head类型标识
     */
    private int tabHeadType;

    public int getTabKey() {
        return tabKey;
    }

    public String getText() {
        return text;
    }

    /**
     * Selected and default images are separate fields, and nothing here falls back from one to the
     * other when either is null.
     */
    public String getSelectedImg() {
        return selectedImg;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    /**
     * Head type is a bare int with no constants defined here; it reads as 0 when unset.
     */
    public int getTabHeadType() {
        return tabHeadType;
    }

    public void setTabKey(int tabKey) {
        this.tabKey = tabKey;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setTabHeadType(int tabHeadType) {
        this.tabHeadType = tabHeadType;
    }
}
