/*
 * Serializable keyword entry for the search page, with a display name, a search name, tracking
 * fields, a jump URL and image fields. It has two independent booleans. isBold is accessed through
 * getIsBold and setIsBold, while bold is accessed through isBold() and setBold. Because isBold()
 * reads bold and not isBold, values written through one pair are never seen through the other.
 */
package com.quanoto.base.service.search.key;

import java.io.Serializable;

/**
 * 搜索页默认显示的关键词
 */
public class HotKey implements Serializable {
    private static final long serialVersionUID = 9222469205414776785L;

    /**
     * 搜索框显示的文字
     */
    private String showName;
    private String name;
    /**
     * 字体是否加粗
     */
    private boolean isBold;
    /**
     * 数据的来源，搜索计次字段
     */
    private String source;
    /**
     * 点击搜索框，动作的上报字段；
     */
    private String utScm;
    private String utScmInfo;

    /**
     * 搜索后跳转的链接
     */
    private String url;
    /**
     * This field and the three after it are public with no accessors, so callers read and write
     * them directly.
     */
    public int type;
    public String scmInfo;
    /**
     * 角标图标的地址
     */
    public String cornerTagUrl;
    /**
     * 展示用的方形图片
     */
    public String goodsImage;

    /**
     * Separate from the isBold field; only isBold() and setBold read or write it.
     */
    private boolean bold;

    /**
     * Reads the isBold field, which only setIsBold writes.
     */
    public boolean getIsBold() {
        return isBold;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getUtScm() {
        return utScm;
    }

    public String getUtScmInfo() {
        return utScmInfo;
    }

    /**
     * Despite its name, this reads the bold field, so a value set through setIsBold is not
     * returned here.
     */
    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public void setUtScmInfo(String utScmInfo) {
        this.utScmInfo = utScmInfo;
    }
}
