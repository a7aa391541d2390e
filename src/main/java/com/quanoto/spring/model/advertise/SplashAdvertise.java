/*
 * Holds the splash-screen settings: the HTML page link, the image URL and how long the image stays
 * on screen, each stored and returned exactly as set.
 */
package com.quanoto.spring.model.advertise;

import java.io.Serializable;

public class SplashAdvertise implements Serializable {
    private static final long serialVersionUID = 1430752469587044453L;

    /**
     * 闪屏HTML页面的url
     */
    private String openAdImageLink;

    /**
     * 闪屏图片的url
     */
    private String openAdImageUrl;

    /**
     * 闪屏图片停留时间
     */
    private int openAdStayTime;

    public String getOpenAdImageLink() {
        return openAdImageLink;
    }

    public String getOpenAdImageUrl() {
        return openAdImageUrl;
    }

    public int getOpenAdStayTime() {
        return openAdStayTime;
    }

    public void setOpenAdImageLink(String openAdImageLink) {
        this.openAdImageLink = openAdImageLink;
    }

    public void setOpenAdImageUrl(String openAdImageUrl) {
        this.openAdImageUrl = openAdImageUrl;
    }

    /**
     * Stored as given with no range or unit check; an instance that never has this set reads 0.
     */
    public void setOpenAdStayTime(int openAdStayTime) {
        this.openAdStayTime = openAdStayTime;
    }
}
