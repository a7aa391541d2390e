/*
 * Serializable result of a new-user gift claim: a status code plus popup image, text, link, title,
 * failure text and button title, each with a plain getter and setter.
 */
package com.quanoto.modules.main.model.newergift;

import java.io.Serializable;

public class NewerGiftResultModel implements Serializable {
    private static final long serialVersionUID = 863077980365654643L;
    /**
     * 新人专享礼券领取结果
     */
    private int presentStatus;

    /**
     * 弹层样式图片url
     */
    private String img;
    /**
     * 弹层样式文本内容
     */
    private String text;
    /**
     * 弹层样式连接内容
     */
    private String urlLink;
    /**
     * 标题
     */
    private String title;
    /**
     * 新人专享礼券领取失败文案
     */
    private String couponFailedTitle;
    /**
     * 點擊之後的出現的按鈕的title
     */
    private String clickTitle;

    /**
     * Returns an empty string instead of null, so callers can pass it straight to a view; getTitle
     * does the same, while the other string getters may return null.
     */
    public String getClickTitle() {
        return clickTitle == null ? "" : clickTitle;
    }

    public String getCouponFailedTitle() {
        return couponFailedTitle;
    }

    public String getImg() {
        return img;
    }

    /**
     * Raw status code exactly as set; this class gives its values no meaning and it stays 0 until
     * set.
     */
    public int getPresentStatus() {
        return presentStatus;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setClickTitle(String clickTitle) {
        this.clickTitle = clickTitle;
    }

    public void setCouponFailedTitle(String couponFailedTitle) {
        this.couponFailedTitle = couponFailedTitle;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPresentStatus(int presentStatus) {
        this.presentStatus = presentStatus;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
